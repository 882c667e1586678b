package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The ksoap2 stand-in against a tiny local SOAP 1.2 service: the request envelope, then a reply and a fault. */
public class SoapRoundTripTest {

    @Test
    public void postsEnvelopeAndParsesReply() throws Exception {
        AtomicReference<String> request = new AtomicReference<>();
        AtomicReference<String> contentType = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/svc", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            request.set(body);
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            boolean fault = body.contains(">fail<");
            String inner = fault
                    ? "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
                    + "<soap:Reason><soap:Text xml:lang=\"it\">bad credentials</soap:Text></soap:Reason></soap:Fault>"
                    : "<opResponse xmlns=\"ns\"><opResult><diffgr:diffgram xmlns:diffgr=\"urn:d\"><NewDataSet xmlns=\"\">"
                    + "<Table><name>One &amp; Co</name><lat>41.9</lat></Table><Table><name>Two</name><lat/></Table>"
                    + "</NewDataSet></diffgr:diffgram></opResult></opResponse>";
            byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                    + SoapEnvelope.ENV2003 + "\"><soap:Body>" + inner + "</soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
            exchange.sendResponseHeaders(fault ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/svc";
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(new SoapObject("ns", "op").addProperty("ns", "user", "a<b"));
            new HttpTransportSE(url).call("ns/op", envelope);

            assertTrue(contentType.get(), contentType.get().startsWith("application/soap+xml") && contentType.get().contains("action=\"ns/op\""));
            assertTrue(request.get(), request.get().contains(SoapEnvelope.ENV2003) && request.get().contains(":user>a&lt;b</"));
            SoapObject result = (SoapObject) envelope.getResponse();
            SoapObject dataSet = (SoapObject) ((SoapObject) result.getProperty("diffgram")).getProperty("NewDataSet");
            assertEquals(2, dataSet.getPropertyCount());
            assertEquals("One & Co", ((SoapObject) dataSet.getProperty(0)).getPropertyAsString("name"));
            assertEquals("", ((SoapObject) dataSet.getProperty(1)).getPropertyAsString("lat"));

            SoapSerializationEnvelope failing = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            failing.setOutputSoapObject(new SoapObject("ns", "op").addProperty("user", "fail"));
            new HttpTransportSE(url).call("ns/op", failing);
            try {
                failing.getResponse();
                throw new AssertionError("no fault");
            } catch (SoapFault fault) {
                assertEquals("bad credentials", fault.faultstring);
            }
        } finally {
            server.stop(0);
        }
    }
}
