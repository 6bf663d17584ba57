/*
 * The publisher's web pages, part of the server replacement: each is computed from the data that
 * MagServer holds. Returns the page's body, or null where the path is no page.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

class Pages {
	static String page(MagServer server, String path, Map<String, String> query) throws Exception {
		switch (path) {
		case "appHelp_Preview.aspx":
			return "<h1>Help</h1><p>" + MagServer.escape(server.data.getString("help")) + "</p>";
		case "about.aspx": {
			JSONObject publisher = server.publisher(query.get("u"));
			return "<h1>" + MagServer.escape(publisher.getString("name")) + "</h1><p>" + MagServer.escape(publisher.getString("about")) + "</p><p>" + MagServer.escape(String.valueOf(query.get("p"))) + "</p>";
		}
		case "join.aspx":
			return "<h1>Join " + MagServer.escape(server.publisher(query.get("u")).getString("name")) + "</h1><form><input name=\"email\"/><input name=\"password\" type=\"password\"/></form>";
		case "forgotpin.aspx":
			return "<h1>Forgot your PIN? " + MagServer.escape(server.publisher(query.get("u")).getString("name")) + "</h1><form><input name=\"memberid\"/></form>";
		case "flickr.aspx": {
			String link = MagServer.escape(String.valueOf(query.get("flickrurl")));
			return "<h1>Photos</h1><p><a href=\"" + link + "\">" + link + "</a></p>";
		}
		case "GetFeatureDescription.aspx": {
			JSONObject issue = server.issue(query.get("pid"));
			return issue == null ? "" : "<h2>" + MagServer.escape(issue.getString("publicationTitle")) + "</h2><p>" + MagServer.escape(issue.getString("Description")) + "</p>";
		}
		case "articles/article.aspx":
			for (Iterator<String> ids = server.data.getJSONObject("publishers").keys(); ids.hasNext();) {
				JSONArray issues = server.publisher(ids.next()).getJSONArray("issues");
				for (int i = 0; i < issues.length(); i++) {
					JSONArray articles = issues.getJSONObject(i).optJSONArray("articles");
					for (int j = 0; articles != null && j < articles.length(); j++)
						if (articles.getJSONObject(j).getString("ArticleID").equals(query.get("articleid")))
							return "<h1>" + MagServer.escape(articles.getJSONObject(j).getString("PageTitle")) + "</h1><p>" + MagServer.escape(articles.getJSONObject(j).getString("text")) + "</p>";
				}
			}
			return "<h1>No such article</h1>";
		}
		return null;
	}
}
