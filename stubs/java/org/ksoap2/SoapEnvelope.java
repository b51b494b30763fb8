// Replacement for ksoap2 (not served by any registry): the part the com.zenmetor.bbridge tasks use,
// which posts a SOAP 1.1 envelope over HTTP and reads the result out of the reply.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
