// Replacement for ksoap2 (not served by any registry): the part the com.zenmetor.bbridge tasks use,
// which posts a SOAP 1.1 envelope over HTTP and reads the result out of the reply.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An operation call: its namespace, its name and its parameters in order. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public List<PropertyInfo> getProperties() {
        return properties;
    }
}
