// Stand-in for org.ksoap2.serialization.SoapObject of the ksoap2-android library (not served by
// any registry).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element with named properties in order. A request holds the method name and its
 * parameters; in an answer each child element is a property whose value is its text (a String),
 * or a nested SoapObject named "anyType" when it has child elements or is empty.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<>();
    final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The first property with this name; a missing one throws, as in ksoap2. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    /** Whether the property at index has a value equal to otherProp. */
    public boolean isPropertyEqual(Object otherProp, int index) {
        return index < getPropertyCount() && otherProp.equals(propertyValues.get(index));
    }

    /** ksoap2's text form, e.g. "getZsmInfoResponse{return=anyType{ph=1; }; }" or "anyType{}". */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            buf.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return buf.append('}').toString();
    }
}
