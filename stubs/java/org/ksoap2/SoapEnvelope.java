// Stand-in for ksoap2-android (org.ksoap2), written for this project.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Writer;

/**
 * A SOAP 1.1 envelope: write() puts bodyOut (a SoapObject) into the Body; parse() reads a reply,
 * leaving in bodyIn the Body's first element as a SoapObject, or a SoapFault for a Fault.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the request: an empty Header and a Body holding bodyOut. */
    public void write(Writer writer) throws IOException {
        // Unlike ksoap2, whose write takes an XmlSerializer, this stub writes the markup text
        // straight to a Writer.
        writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        writer.write("<v:Envelope xmlns:v=\"" + ENV + "\"><v:Header/><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            writer.write("<n0:" + body.getName() + " xmlns:n0=\"" + escape(body.getNamespace()) + "\">");
            writeProperties(writer, body);
            writer.write("</n0:" + body.getName() + ">");
        }
        writer.write("</v:Body></v:Envelope>");
    }

    private static void writeProperties(Writer writer, SoapObject object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                writer.write("<" + name + "/>");
                continue;
            }
            writer.write("<" + name + ">");
            if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value);
            } else {
                writer.write(escape(String.valueOf(value)));
            }
            writer.write("</" + name + ">");
        }
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reads a reply envelope; the parser must be namespace-aware and not yet started. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (ENV.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
            // The header is read and discarded, whereas ksoap2 keeps its elements in headerIn.
            readElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            bodyIn = null;
            return;
        }
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapObject fault = asObject(parser.getNamespace(), parser.getName(), readElement(parser));
            bodyIn = new SoapFault(text(fault, "faultcode"), text(fault, "faultstring"), text(fault, "detail"));
        } else {
            // ksoap2's base SoapEnvelope leaves a kDOM Node here; this stub builds a SoapObject
            // whose leaf values are plain Strings.
            bodyIn = asObject(parser.getNamespace(), parser.getName(), readElement(parser));
        }
    }

    private static SoapObject asObject(String namespace, String name, Object value) {
        return value instanceof SoapObject ? (SoapObject) value : new SoapObject(namespace, name);
    }

    private static String text(SoapObject object, String name) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            if (name.equals(object.getPropertyName(i))) {
                Object value = object.getProperty(i);
                return value == null ? null : value.toString();
            }
        }
        return null;
    }

    /** At a START_TAG: returns its text, or a SoapObject of its child elements; ends on its END_TAG. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                return object != null ? object : text.toString();
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }
}
