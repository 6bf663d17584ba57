/*
 * The publisher's web service methods, part of the server replacement: each answer is computed
 * from the data that MagServer holds. Returns the inside of the <Method>Result element, or null
 * for an unknown method.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

class Soap {
	static String answer(MagServer server, String method, Map<String, String> p) throws Exception {
		JSONObject data = server.data;
		switch (method) {
		case "GetUserSettingsJSON":
			return MagServer.escape(new JSONArray().put(server.publisher(p.get("UserID")).getJSONObject("settings")).toString());
		case "SignInToGetUserID": {
			JSONArray users = data.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (user.getString("email").equalsIgnoreCase(p.get("UserEmail")) && user.getString("password").equals(p.get("UserPassword")))
					return user.getString("UserID");
			}
			return "0";
		}
		case "remoteMobileSubscriberLogin":
			return String.valueOf(find(server.publisher(p.get("UserID")).getJSONArray("members"), "id", p.get("SubscriberEmail"), "pin", p.get("SubscriberPWD")) != null);
		case "MobileSubscriberLogin": {
			for (Iterator<String> ids = data.getJSONObject("publishers").keys(); ids.hasNext();)
				if (find(server.publisher(ids.next()).getJSONArray("subscribers"), "email", p.get("SubscriberEmail"), "password", p.get("SubscriberPWD")) != null)
					return "104,You have logged in successfully.";
			return "103,Wrong e-mail or password.";
		}
		case "MobileCreateSubscriber": {
			JSONObject publisher = server.publisher(p.get("userID"));
			if (publisher == null || !publisher.getJSONObject("settings").getString("Key").equals(p.get("key")))
				return "102,Unknown publisher key.";
			if (find(publisher.getJSONArray("subscribers"), "email", p.get("SubscriberEmail"), null, null) != null)
				return "105,This e-mail is already registered.";
			publisher.getJSONArray("subscribers").put(new JSONObject().put("email", p.get("SubscriberEmail")).put("password", p.get("SubscriberPWD")));
			return "100,Your account has been created.";
		}
		case "MobileSubscriberForgotPassword":
			for (Iterator<String> ids = data.getJSONObject("publishers").keys(); ids.hasNext();)
				if (find(server.publisher(ids.next()).getJSONArray("subscribers"), "email", p.get("SubscriberEmail"), null, null) != null)
					return "Your password has been sent to " + MagServer.escape(p.get("SubscriberEmail"));
			return "No subscriber with this e-mail.";
		case "LastUpdateDateTime":
			return new JSONObject().put("Timestamp", server.publisher(p.get("PublisherID")).getString("Timestamp")).toString();
		case "AppHomeScreen":
			return MagServer.escape(server.publisher(p.get("PublisherID")).getJSONObject("home").toString());
		case "GetSelectedPreviewPages": {
			JSONObject issue = server.issue(p.get("PublicationID"));
			return MagServer.escape(new JSONObject().put("Table", issue == null ? new JSONArray() : issue.optJSONArray("preview")).toString());
		}
		case "GetLatestPubByPublisherID": {
			JSONArray issues = server.publisher(p.get("myUserID")).getJSONArray("issues");
			JSONObject latest = issues.getJSONObject(issues.length() - 1);
			return dataSet(new JSONArray().put(new JSONObject().put("PubID", latest.getString("publicationID"))
					.put("MultiTitle", latest.getString("publicationTitle")).put("MultiDescription", latest.getString("Description"))),
					"PubID", "MultiTitle", "MultiDescription");
		}
		case "GetPublicationsByPublisherID":
			return dataSet(server.publisher(p.get("publisherID")).getJSONArray("issues"),
					"publicationID", "publicationTitle", "pdfFileName", "totalPages", "Description", "GoogleProductID", "AmazonProductID");
		case "GetFilesWithPublicationID": {
			JSONObject issue = server.issue(p.get("pubID"));
			StringBuilder sb = new StringBuilder("<string>j_coveripad.jpg</string>");
			JSONArray files = issue.getJSONArray("files");
			for (int i = 0; i < files.length(); i++)
				sb.append("<string>x_").append(files.getString(i)).append("</string>");
			return sb.append("<string>p_").append(issue.getString("pdfFileName")).append("</string>").toString();
		}
		case "GetPagesWithArticleIDsByPubID": {
			// One row a page, in page order; a page without an article has ArticleID 0.
			JSONObject issue = server.issue(p.get("pubID"));
			JSONArray articles = issue.optJSONArray("articles"), rows = new JSONArray();
			for (int page = 1; page <= issue.getInt("totalPages"); page++) {
				JSONObject row = new JSONObject().put("PageNumber", String.valueOf(page)).put("PageTitle", "Page " + page).put("ArticleID", "0");
				for (int i = 0; articles != null && i < articles.length(); i++)
					if (articles.getJSONObject(i).getString("PageNumber").equals(String.valueOf(page)))
						row.put("PageTitle", articles.getJSONObject(i).getString("PageTitle")).put("ArticleID", articles.getJSONObject(i).getString("ArticleID"));
				rows.put(row);
			}
			return dataSet(articles == null ? null : rows, "PageNumber", "PageTitle", "ArticleID");
		}
		case "GetArticleIDsByPubID": {
			JSONArray articles = server.issue(p.get("pubID")).optJSONArray("articles"), rows = new JSONArray();
			for (int i = 0; articles != null && i < articles.length(); i++)
				rows.put(new JSONObject().put("article_id", articles.getJSONObject(i).getString("ArticleID")).put("article_title", articles.getJSONObject(i).getString("PageTitle")));
			return dataSet(rows, "article_id", "article_title");
		}
		case "GetGoogleAppLink":
			return MagServer.escape(server.publisher(p.get("userID")).optString("GoogleAppLink"));
		case "GetAmazonAppLink":
			return MagServer.escape(server.publisher(p.get("userID")).optString("AmazonAppLink"));
		}
		return null;
	}

	static JSONObject find(JSONArray list, String key, String value, String secretKey, String secret) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			JSONObject one = list.getJSONObject(i);
			if (one.getString(key).equalsIgnoreCase(String.valueOf(value)) && (secretKey == null || one.getString(secretKey).equals(secret)))
				return one;
		}
		return null;
	}

	// A .NET DataSet: the schema, then the diffgram whose data set holds one Table element a row.
	static String dataSet(JSONArray rows, String... columns) throws Exception {
		StringBuilder sb = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"NewDataSet\" /></xs:schema>");
		sb.append("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			sb.append("<Table>");
			for (String column : columns)
				if (rows.getJSONObject(i).has(column))
					sb.append("<").append(column).append(">").append(MagServer.escape(rows.getJSONObject(i).getString(column))).append("</").append(column).append(">");
			sb.append("</Table>");
		}
		return sb.append("</NewDataSet></diffgr:diffgram>").toString();
	}
}
