// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: posts the envelope as a
// SOAP 1.1 request over HTTP and reads the reply (its return values, or a fault) into bodyIn.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	private static String escape(Object v) {
		return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapObject request = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>")
				.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.getProperty(i);
			String name = request.getPropertyName(i);
			xml.append('<').append(name).append('>').append(value == null ? "" : escape(value)).append("</").append(name).append('>');
		}
		xml.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
		OutputStream out = conn.getOutputStream();
		out.write(xml.toString().getBytes("UTF-8"));
		out.close();
		int status = conn.getResponseCode();
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + status);
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();

		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray()));
		} catch (Exception e) {
			throw new XmlPullParserException("bad SOAP reply: " + e.getMessage());
		}
		NodeList bodies = doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
		if (bodies.getLength() == 0) {
			throw new XmlPullParserException("no SOAP body");
		}
		Element reply = firstElement(bodies.item(0));
		if (reply == null) {
			throw new XmlPullParserException("empty SOAP body");
		}
		if ("Fault".equals(reply.getLocalName())) {
			SoapFault fault = new SoapFault();
			fault.faultcode = childText(reply, "faultcode");
			fault.faultstring = childText(reply, "faultstring");
			fault.faultactor = childText(reply, "faultactor");
			envelope.bodyIn = fault;
			return;
		}
		SoapObject result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
		for (Node c = reply.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				result.addProperty(c.getLocalName() != null ? c.getLocalName() : c.getNodeName(), c.getTextContent());
			}
		}
		envelope.bodyIn = result;
	}

	private static Element firstElement(Node parent) {
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) c;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getLocalName() != null ? c.getLocalName() : c.getNodeName())) {
				return c.getTextContent();
			}
		}
		return null;
	}
}
