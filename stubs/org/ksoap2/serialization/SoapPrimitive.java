package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapPrimitive: a reply element that holds only text. The app reads the
 * web service's result through toString(), which is that text.
 */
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
