// Replacement for ksoap2 (not served by any registry): the part the com.zenmetor.bbridge tasks use,
// which posts a SOAP 1.1 envelope over HTTP and reads the result out of the reply.
package org.ksoap2.serialization;

/** A text result, such as a .NET method's string return value. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
