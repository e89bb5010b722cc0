package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by Maven Central): the SOAP version
 * constant and the body fields that the app's web-service calls use. The transport writes
 * bodyOut as the request body and puts the parsed reply body into bodyIn.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
