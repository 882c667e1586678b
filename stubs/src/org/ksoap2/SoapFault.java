// Stand-in for ksoap2-android (not served) org.ksoap2.SoapFault: a SOAP Fault from the reply (SOAP 1.1 faultcode/
// faultstring/faultactor, or SOAP 1.2 Code/Reason/Node), thrown by the envelope's getResponse.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    /**
     * detail is a String here; real ksoap2 keeps it as a kxml2 Node.
     */
    public String detail;

    public SoapFault(String faultcode, String faultstring, String faultactor, String detail) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.faultactor = faultactor;
        this.detail = detail;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '" + faultactor
                + "' detail: " + detail;
    }
}
