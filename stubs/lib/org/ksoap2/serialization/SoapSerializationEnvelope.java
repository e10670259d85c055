// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of the ksoap2-android library
// (not served by any registry).
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a SoapObject request into the Body and reads the answer's Body element into a
 * SoapObject tree, the way ksoap2 does for answers without type information.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** true: the parameters are written in the method's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The answer's result: null for an empty answer, its only property, or a list of all its
     * properties. A fault is thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        return new ArrayList<>(body.propertyValues);
    }

    /**
     * Writes e.g. {@code <n0:getZsmInfo id="o0" c:root="1" xmlns:n0="NS">
     * <zsm i:type="d:string">1</zsm></n0:getZsmInfo>}.
     */
    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String childNamespace = "";
        if (dotNet) {
            writer.setPrefix("", request.namespace);
            childNamespace = request.namespace;
        } else {
            writer.setPrefix("n0", request.namespace);
        }
        writer.startTag(request.namespace, request.name);
        if (!dotNet) {
            writer.attribute(null, "id", "o0");
            writer.attribute(ENC, "root", "1");
        }
        for (int i = 0; i < request.getPropertyCount(); i++) {
            Object value = request.getProperty(i);
            writer.startTag(childNamespace, request.propertyNames.get(i));
            if (value == null) {
                writer.attribute(XSI, "null", "true");
            } else {
                if (value instanceof String) {
                    writer.attribute(XSI, "type", "d:string");
                }
                writer.text(value.toString());
            }
            writer.endTag(childNamespace, request.propertyNames.get(i));
        }
        writer.endTag(request.namespace, request.name);
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readElement(parser, parser.getNamespace(), parser.getName());
    }

    /**
     * Reads the element the parser stands on: its text as a String when it has only text,
     * otherwise a SoapObject with one property per child element.
     */
    private Object readElement(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        SoapObject object = null;
        String text = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text = text == null ? parser.getText() : text + parser.getText();
            } else if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, readElement(parser, XSD, "anyType"));
            }
        }
        if (object == null && text != null) {
            return text;
        }
        return object != null ? object : new SoapObject(namespace, name);
    }
}
