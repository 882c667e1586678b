// Stand-in for ksoap2-android (not served) org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP
// envelope around the SoapObject to send (xsi:type on each simple value unless implicitTypes) and reads a reply
// envelope back: its Body's first element becomes bodyIn, a SoapObject tree of SoapObject/SoapPrimitive
// properties, or a SoapFault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getOutputSoapObject() {
        return bodyOut;
    }

    /** The reply's result: the only child of the body element, or all of them; throws the SoapFault if one came. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof SoapObject)) return bodyIn;
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) return null;
        if (body.getPropertyCount() == 1) return body.getProperty(0);
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < body.getPropertyCount(); i++) all.add(body.getProperty(i));
        return all;
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("i", XSI);
        xml.setPrefix("d", XSD);
        xml.setPrefix("c", enc);
        xml.setPrefix("v", env);
        xml.startTag(env, "Envelope");
        xml.startTag(env, "Header");
        xml.endTag(env, "Header");
        xml.startTag(env, "Body");
        if (bodyOut instanceof SoapObject) {
            SoapObject request = (SoapObject) bodyOut;
            writeValue(xml, request.getNamespace(), request.getName(), request);
        }
        xml.endTag(env, "Body");
        xml.endTag(env, "Envelope");
    }

    private void writeValue(XmlSerializer xml, String namespace, String name, Object value) throws IOException {
        String ns = namespace != null ? namespace : "";
        xml.startTag(ns, name);
        if (value instanceof SoapObject) {
            SoapObject object = (SoapObject) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                writeValue(xml, object.getPropertyNamespace(i), object.getPropertyName(i), object.getProperty(i));
            }
        } else if (value == null) {
            xml.attribute(XSI, "nil", "true");
        } else {
            if (!implicitTypes) xml.attribute(XSI, "type", "d:" + xsdType(value));
            xml.text(value.toString());
        }
        xml.endTag(ns, name);
    }

    /**
     * Double and Float get a type here with no marshal registered, where real ksoap2 needs
     * MarshalFloat, and other unknown types become string instead of failing to serialize.
     */
    private static String xsdType(Object value) {
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        if (value instanceof Float) return "float";
        return "string";
    }

    /** Reads a whole reply envelope; the parser must process namespaces. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) skip(parser);
        parser.require(XmlPullParser.START_TAG, null, "Body");
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            bodyIn = "Fault".equals(parser.getName()) ? readFault(parser) : readElement(parser);
        } else {
            bodyIn = null;
        }
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
        }
    }

    /** An element: a SoapObject when it has child elements, else a SoapPrimitive of its text (null when nil). */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Attributes other than xsi:nil are dropped here; real ksoap2 keeps them on the object it
        // returns.
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) object = new SoapObject(namespace, name);
                String childNamespace = parser.getNamespace();
                String childName = parser.getName();
                object.addProperty(childNamespace, childName, readElement(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT || event == XmlPullParser.ENTITY_REF) {
                text.append(parser.getText());
            }
        }
        if (object != null) return object;
        // An empty element becomes a SoapPrimitive of "" here; real ksoap2 gives an empty
        // SoapObject, printed as anyType{}.
        return new SoapPrimitive(namespace, name, nil ? null : text.toString());
    }

    /**
     * SOAP 1.2 faults fill SoapFault's 1.1 fields here; real ksoap2 reads them into a SoapFault12.
     */
    private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        Object fault = readElement(parser);
        if (!(fault instanceof SoapObject)) return new SoapFault(null, String.valueOf(fault), null, null);
        SoapObject f = (SoapObject) fault;
        String code = text(f, "faultcode");
        String reason = text(f, "faultstring");
        String actor = text(f, "faultactor");
        String detail = f.hasProperty("detail") ? String.valueOf(f.getProperty("detail")) : null;
        if (f.hasProperty("Code")) code = text(asObject(f.getProperty("Code")), "Value");
        if (f.hasProperty("Reason")) reason = text(asObject(f.getProperty("Reason")), "Text");
        if (f.hasProperty("Node")) actor = text(f, "Node");
        if (f.hasProperty("Detail")) detail = String.valueOf(f.getProperty("Detail"));
        return new SoapFault(code, reason, actor, detail);
    }

    private static SoapObject asObject(Object value) {
        return value instanceof SoapObject ? (SoapObject) value : new SoapObject(null, "");
    }

    private static String text(SoapObject object, String name) {
        return object.hasProperty(name) ? object.getPropertyAsString(name) : null;
    }
}
