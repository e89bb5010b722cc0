package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: holds the request object, the .NET flag and,
 * after HttpTransportSE.call, the reply body, whose first property getResponse() returns.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply element (the method's result), or null when there is none. */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject reply = (SoapObject) bodyIn;
        return reply.getPropertyCount() == 0 ? null : reply.getProperty(0);
    }
}
