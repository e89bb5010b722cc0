package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Stand-in for ksoap2's HttpTransportSE, a small working SOAP 1.1 client: call() writes the
 * envelope's request object as a SOAP 1.1 envelope (in the .NET form when dotNet is set), POSTs
 * it to the URL with the SOAPAction header, and parses the reply body into the envelope. A SOAP
 * Fault in the reply is thrown as an IOException carrying the fault string, as ksoap2's
 * SoapFault is; a reply that is not well-formed XML is thrown as an XmlPullParserException.
 */
public class HttpTransportSE {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = writeEnvelope(envelope).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setFixedLengthStreamingMode(request.length);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String type = connection.getContentType();
            if (in == null || status >= 400 && (type == null || !type.contains("xml"))) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            readEnvelope(readAll(in), envelope);
        } finally {
            connection.disconnect();
        }
    }

    private static String writeEnvelope(SoapEnvelope envelope) {
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder();
        xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        // .NET expects the parameters in the method's namespace, so dotNet declares it as the
        // default namespace; otherwise only the method element carries it.
        String tag = dotNet ? request.getName() : "n0:" + request.getName();
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.getNamespace())).append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:nil=\"true\" />");
            } else {
                xml.append('<').append(name).append(" i:type=\"d:string\">").append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(tag).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private static void readEnvelope(byte[] reply, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        } catch (SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage());
        }
        Element body = (Element) document.getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) {
            throw new XmlPullParserException("SOAP reply has no Body");
        }
        Element content = firstChild(body, null);
        if (content != null && "Fault".equals(content.getLocalName())) {
            Element faultString = firstChild(content, "faultstring");
            throw new IOException(faultString == null ? "SOAP Fault" : faultString.getTextContent());
        }
        envelope.bodyIn = content == null ? null : read(content);
    }

    /** A reply element with child elements becomes a SoapObject, one with only text a SoapPrimitive. */
    private static Object read(Element element) {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        Element child = firstChild(element, null);
        if (child == null) {
            return new SoapPrimitive(element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (; child != null; child = nextSibling(child, null)) {
            object.addProperty(child.getLocalName(), read(child));
        }
        return object;
    }

    private static Element firstChild(Node parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element nextSibling(Node from, String localName) {
        for (Node node = from.getNextSibling(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
    }
}
