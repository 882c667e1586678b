// Stand-in for ksoap2-android (not served) org.ksoap2.serialization.SoapPrimitive: an element of the reply that
// holds text only.
package org.ksoap2.serialization;

/**
 * Equality is identity here; real ksoap2 compares name, namespace and value.
 */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value != null ? value.toString() : null;
    }
}
