/*
 * Replacement for the publisher's SOAP web service and file server, for the tests and the run:
 * HTTP on 127.0.0.1 at the port that Server_URL names. Every answer is computed from data.json
 * (users, publishers, their settings, members, subscribers and issues) and the data folder (PDFs,
 * page files, placeholder images) beside this file.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class MagServer {
	public static final int PORT = 8642;
	public static final File FOLDER = new File("stubs/server");

	public final JSONObject data;
	final HttpServer http;

	public MagServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(FOLDER, "data.json").toPath()), "UTF-8"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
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

	void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		Map<String, String> query = new HashMap<String, String>();
		if (exchange.getRequestURI().getRawQuery() != null)
			for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
				query.put(pair.split("=")[0], pair.contains("=") ? URLDecoder.decode(pair.split("=", 2)[1], "UTF-8") : "");
		if (exchange.getRequestMethod().equals("POST") && path.equals(data.getString("service"))) {
			Element body = (Element) parse(exchange).getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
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
			reply(exchange, result == null ? 500 : 200, "text/xml; charset=utf-8", xml.getBytes("UTF-8"));
			return;
		}
		String page = Pages.page(this, path, query);
		if (page != null) {
			reply(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + page + "</body></html>").getBytes("UTF-8"));
			return;
		}
		File file = new File(new File(FOLDER, "data"), path);
		if (path.contains("..") || !file.isFile()) {
			reply(exchange, 404, "text/plain", ("Not found: " + path).getBytes("UTF-8"));
			return;
		}
		reply(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	static org.w3c.dom.Document parse(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(exchange.getRequestBody());
	}

	static Element first(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
