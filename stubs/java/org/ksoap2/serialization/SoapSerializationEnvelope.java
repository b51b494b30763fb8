// Replacement for ksoap2 (not served by any registry): the part the com.zenmetor.bbridge tasks use,
// which posts a SOAP 1.1 envelope over HTTP and reads the result out of the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: parameters are written in the operation's namespace. */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public String toXml() {
        SoapObject call = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>")
                .append("<n0:").append(call.getName()).append(" xmlns:n0=\"").append(call.getNamespace()).append("\">");
        String prefix = dotNet ? "n0:" : "";
        for (PropertyInfo property : call.getProperties()) {
            xml.append('<').append(prefix).append(property.getName()).append('>')
                    .append(escape(String.valueOf(property.getValue())))
                    .append("</").append(prefix).append(property.getName()).append('>');
        }
        return xml.append("</n0:").append(call.getName()).append("></v:Body></v:Envelope>").toString();
    }

    /** Takes the reply's body: a fault, or the operation's response element. */
    public void parseBody(Element body) throws SoapFault {
        Element response = firstChild(body);
        if (response != null && "Fault".equals(response.getLocalName())) {
            throw new SoapFault(text(response, "faultcode"), text(response, "faultstring"));
        }
        bodyIn = response;
    }

    /** The first value inside the response element, such as the XxxResult of a .NET service. */
    public Object getResponse() throws SoapFault {
        Element result = bodyIn == null ? null : firstChild((Element) bodyIn);
        return result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstChild(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName() != null ? node.getLocalName() : node.getNodeName())) {
                return node.getTextContent();
            }
        }
        return "";
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
