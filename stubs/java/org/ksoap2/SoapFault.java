// Stand-in for ksoap2-android (org.ksoap2), written for this project.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault reply, thrown by SoapSerializationEnvelope.getResponse(). */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;
    public final String detail;

    public SoapFault(String faultcode, String faultstring, String detail) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' detail: " + detail;
    }
}
