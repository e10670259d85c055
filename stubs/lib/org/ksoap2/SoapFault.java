// Stand-in for org.ksoap2.SoapFault of the ksoap2-android library (not served by any registry).
package org.ksoap2;

import java.io.IOException;

/**
 * A soap:Fault answer. It is put into SoapEnvelope.bodyIn and thrown by
 * SoapSerializationEnvelope.getResponse(); the message is the fault's faultstring.
 */
public class SoapFault extends IOException {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
