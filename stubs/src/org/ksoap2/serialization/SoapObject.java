// Stand-in for ksoap2-android (not served) org.ksoap2.serialization.SoapObject: an element with named child
// properties, both for the request the app builds and for the parsed reply.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality is identity here; a real ksoap2 SoapObject compares name, namespace and properties.
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> propertyNamespaces = new ArrayList<>();
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        return addProperty(namespace, name, value);
    }

    public SoapObject addProperty(String namespace, String name, Object value) {
        propertyNamespaces.add(namespace);
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    public String getPropertyNamespace(int index) {
        return propertyNamespaces.get(index);
    }

    public boolean hasProperty(String name) {
        return propertyNames.contains(name);
    }

    /** The first property of that name; a RuntimeException when there is none. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) throw new RuntimeException("illegal property: " + name);
        return propertyValues.get(index);
    }

    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value != null ? value.toString() : null;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append("{");
        for (int i = 0; i < propertyValues.size(); i++) {
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return text.append("}").toString();
    }
}
