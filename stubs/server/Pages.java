/*
 * The publisher's web pages, part of the server replacement: each is computed from the data that
 * MagServer holds. Returns the page's body, or null where the path is no page.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class Pages {
	static String page(MagServer server, String path, Map<String, String> query) throws Exception {
		return null;
	}
}
