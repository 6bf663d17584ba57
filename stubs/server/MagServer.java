/*
 * Replacement for the publisher's SOAP web service and file server, for the tests and the run:
 * HTTP on 127.0.0.1 at the port that Server_URL names. Every answer is computed from data.json
 * (users, publishers, their settings, members, subscribers and issues) and the data folder (PDFs,
 * page files, placeholder images) beside this file. NanoHTTPD serves it, taking each path as sent:
 * "//clients/..." (Server_URL ends with "/" and some URLs add one) is served like "/clients/...".
 */
package server;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class MagServer {
	public static final int PORT = 8642;
	public static final File FOLDER = new File("stubs/server");

	public final JSONObject data;
	final NanoHTTPD http;

	public MagServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(FOLDER, "data.json").toPath()), "UTF-8"));
		http = new NanoHTTPD("127.0.0.1", PORT) {
			public Response serve(IHTTPSession session) {
				try {
					return handle(session);
				} catch (Exception e) {
					e.printStackTrace();
					return reply(Status.INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes());
				}
			}
		};
		http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	public void stop() {
		http.stop();
	}

	public JSONObject publisher(Object id) throws Exception {
		return data.getJSONObject("publishers").optJSONObject(String.valueOf(id).trim());
	}

	public JSONObject issue(Object id) throws Exception {
		JSONObject publishers = data.getJSONObject("publishers");
		for (Iterator<String> keys = publishers.keys(); keys.hasNext();) {
			JSONArray issues = publishers.getJSONObject(keys.next()).getJSONArray("issues");
			for (int i = 0; i < issues.length(); i++)
				if (issues.getJSONObject(i).getString("publicationID").equals(String.valueOf(id).trim()))
					return issues.getJSONObject(i);
		}
		return null;
	}

	Response handle(IHTTPSession session) throws Exception {
		String path = session.getUri().replaceFirst("^/+", "");
		Map<String, String> query = session.getParms();
		if (session.getMethod() == NanoHTTPD.Method.POST && path.equals(data.getString("service"))) {
			Element body = (Element) parse(session).getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element method = first(body);
			Map<String, String> params = new HashMap<String, String>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					params.put(n.getLocalName(), n.getTextContent());
			String name = method.getLocalName();
			String result = Soap.answer(this, name, params);
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ (result == null ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method " + name + "</faultstring></soap:Fault>"
							: "<" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\"><" + name + "Result>" + result + "</" + name + "Result></" + name + "Response>")
					+ "</soap:Body></soap:Envelope>";
			return reply(result == null ? Status.INTERNAL_ERROR : Status.OK, "text/xml; charset=utf-8", xml.getBytes("UTF-8"));
		}
		String page = Pages.page(this, path, query);
		if (page != null)
			return reply(Status.OK, "text/html; charset=utf-8", ("<html><body>" + page + "</body></html>").getBytes("UTF-8"));
		File file = new File(new File(FOLDER, "data"), path);
		if (path.contains("..") || !file.isFile())
			return reply(Status.NOT_FOUND, "text/plain", ("Not found: " + path).getBytes("UTF-8"));
		return reply(Status.OK, path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	static org.w3c.dom.Document parse(IHTTPSession session) throws Exception {
		byte[] body = new byte[Integer.parseInt(session.getHeaders().get("content-length"))];
		new DataInputStream(session.getInputStream()).readFully(body);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
	}

	static Element first(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	static Response reply(Status status, String type, byte[] body) {
		return NanoHTTPD.newFixedLengthResponse(status, type, new ByteArrayInputStream(body), body.length);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
