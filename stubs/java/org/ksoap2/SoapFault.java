// Replacement for ksoap2 (not served by any registry): the part the com.zenmetor.bbridge tasks use,
// which posts a SOAP 1.1 envelope over HTTP and reads the result out of the reply.
package org.ksoap2;

import java.io.IOException;

/** A fault that the service answered in place of a result. */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
