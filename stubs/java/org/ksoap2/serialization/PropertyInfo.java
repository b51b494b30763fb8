// Replacement for ksoap2 (not served by any registry): the part the com.zenmetor.bbridge tasks use,
// which posts a SOAP 1.1 envelope over HTTP and reads the result out of the reply.
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;
    private Object type;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
