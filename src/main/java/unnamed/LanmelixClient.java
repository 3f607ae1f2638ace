/*
 * Wraps the HTTP calls of a remote JSON API for a MIDP client and turns the answers into Vectors
 * of UserInfo, FriendEntry and related entry objects. Each public method writes the target url and
 * the form-encoded requestBody into fields, runs doGet or doPost, then reads the responseCode and
 * responseText fields that readResponse left behind. That per-request state lives in fields of one
 * instance, so every public method is synchronized and two calls cannot interleave their url, body
 * and answer. In doGet, doPost and loadImage, a SecurityException shows a blocked-access screen
 * and is swallowed, while an IOException shows a network-error screen and is rethrown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class LanmelixClient {

	private static Logger logger = Logger.getLogger(LanmelixClient.class);

	/**
	 * Connection of the request in progress, replaced by each connect call; on the normal path it
	 * is closed both by readResponse and by the finally block of the calling method.
	 */
	private HttpConnection connection = null;

	/**
	 * Full request URL; doGet appends the query string to this field itself, so each public method
	 * must assign it again before every request.
	 */
	private String url = null;

	/**
	 * Form parameters: the query string for doGet, the POST body for doPost, or null for none.
	 * Page, count and id values are concatenated as given, and only status and message text pass
	 * through TextUtil.urlEncode.
	 */
	private String requestBody = null;

	/**
	 * HTTP status of the last request; it stays -1 when the request never reached getResponseCode,
	 * and every public method then treats the call as failed because -1 is not HTTP_OK.
	 */
	private int responseCode = -1;

	/**
	 * Body of the last 200 answer decoded as UTF-8; null for any other status or for an empty
	 * body.
	 */
	private String responseText = null;

	private LanmelixClient() {
	}

	/**
	 * The only way to get an instance, since the constructor is private; each instance carries its
	 * own request state.
	 */
	public static LanmelixClient create() {
		return new LanmelixClient();
	}

	/**
	 * Opens the connection to url and sets the common headers; callers set the request method
	 * afterwards. Host is fixed to the API host here, which is why checkVersion overrides it after
	 * this call.
	 */
	private void connect() throws IOException {
		// A request that fails or is refused leaves no earlier call's answer behind.
		responseCode = -1;
		responseText = null;
		logger.debug("Start connecting to " + url);
		connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
		connection.setRequestProperty("User-Agent", "mfan");
		connection.setRequestProperty("Host", "api2.lanmelix.com");
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Accept-Encoding", "gizp, deflate");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// Basic auth of "name:password" is sent only when both parts are stored; with either one
		// missing, the header is left out.
		if (AccountStore.getUserName() != null && AccountStore.getPassword() != null) {
			logger.debug("username:" + AccountStore.getUserName());
			String usernamePasswordString = AccountStore.getUserName() + ":"
					+ AccountStore.getPassword();
			connection.setRequestProperty("Authorization", "Basic "
					+ Base64.encode(usernamePasswordString));
		}
	}

	/**
	 * Reads the status code, and only for HTTP_OK reads the whole body into responseText; for
	 * other statuses responseText keeps the null set by connect.
	 */
	private void readResponse() throws IOException {
		responseCode = connection.getResponseCode();
		logger.debug(url + " responseCode:" + responseCode);
		if (responseCode == HttpConnection.HTTP_OK) {
			int len = 0;
			int size = 0;

			InputStream is = connection
					.openInputStream();
			byte[] data = null;
			byte[] buffer = new byte[1024];

			// 从InputStream中读取数据
			while ((len = is.read(buffer)) > 0) {
				size += len;
				if (data == null) {
					data = new byte[len];
					// 将数据复制到字节数组里，准备分配下一个数组
					System.arraycopy(buffer, 0, data, 0, len);
				} else {
					// 分配数组，用于存放数据
					byte[] more = new byte[size];
					// 复制已经读取的数据
					System.arraycopy(data, 0, more, 0, size - len);
					// 复制新读取的数据
					System.arraycopy(buffer, 0, more, size - len, len);
					data = more;
				}
			}
			is.close();
			// data stays null when the body was empty, so responseText stays null and the caller's
			// JSON parsing falls into its catch.
			if (data != null) {
				responseText = new String(data, "UTF-8");
			}
		}
		connection.close();
		logger.debug("Close connection for " + url);
	}

	/**
	 * Sends requestBody as a query string. The append changes the url field itself, so running
	 * doGet twice without reassigning url would repeat the parameters.
	 */
	private void doGet() throws IOException {
		try {
			/**
			 * 拼之前没有?
			 */
			if (requestBody != null) {
				url += "?" + requestBody;
			}
			connect();
			connection.setRequestMethod(HttpConnection.GET);
			readResponse();
		} catch (java.lang.SecurityException e) {
			// A SecurityException, such as denied network permission, is not passed on; the caller
			// then sees responseCode still at -1 and returns false, null or an empty Vector.
			ScreenManager.push(new BlockedAccessScreen());
		} catch (java.io.IOException e) {
			// The error screen is already pushed when the exception reaches the caller.
			ScreenManager.push(new NetworkErrorScreen());
			throw e;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Same flow as doGet, except that requestBody is written as the POST body instead of being
	 * added to the URL.
	 */
	private void doPost() throws IOException {
		try {
			connect();
			connection.setRequestMethod(HttpConnection.POST);
			/**
			 * RequestBody一定在最后才拼，而doGet之前没有?的时候requestBody是拼在url上的。
			 */
			if (requestBody != null) {
				// The body must be written after setRequestMethod and before readResponse calls
				// getResponseCode, because asking for the response code sends the request.
				OutputStream os = connection
						.openOutputStream();
				os.write(requestBody.getBytes());
				os.flush();
				os.close();
			}
			readResponse();
		} catch (java.lang.SecurityException e) {
			ScreenManager.push(new BlockedAccessScreen());
		} catch (java.io.IOException e) {
			ScreenManager.push(new NetworkErrorScreen());
			throw e;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Returns true only for HTTP_OK; a blocked request leaves -1 and also gives false.
	 */
	public final synchronized boolean verifyCredentials() throws IOException {
		url = "http://api2.lanmelix.com/account/verify_credentials.json";
		requestBody = null;
		doGet();
		if (responseCode == HttpConnection.HTTP_OK) {
			return true;
		} else {
			return false;
		}
	}

	public final synchronized Vector getFriendsTimeline(int page, int count)
			throws IOException {
		url = "http://api2.lanmelix.com/statuses/friends_timeline.json";
		// For example, page 2 and count 20 request friends_timeline.json?page=2&count=20.
		requestBody = "page=" + page + "&count=" + count;
		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				UserInfo tempData = null;
				// A parse or field error anywhere stops the loop, but entries already added are
				// still returned, so a bad third element gives a two-element Vector.
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					tempData = new UserInfo();
					// Status fields go into UserInfo slots: the status id into key, its text into
					// nickname, created_at into remark, and the author's id and name into userId
					// and avatar.
					tempData.key = tempObj.getString("id");
					tempData.nickname = tempObj.getString("text");
					tempData.remark = tempObj.getString("created_at");
					JsonObject tempUserObj = tempObj.getJsonObject("user");
					tempData.userId = tempUserObj.getString("id");
					tempData.avatar = tempUserObj.getString("name");

					entries.addElement(tempData);
				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}

		return entries;
	}

	public final synchronized Vector getFriendsTimelineSince(String sinceid)
			throws IOException {
		url = "http://api2.lanmelix.com/statuses/friends_timeline.json";
		// Sends only since_id, with no page or count.
		requestBody = "since_id=" + sinceid;
		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				UserInfo tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					tempData = new UserInfo();
					tempData.key = tempObj.getString("id");
					tempData.nickname = tempObj.getString("text");
					tempData.remark = tempObj.getString("created_at");
					JsonObject tempUserObj = tempObj.getJsonObject("user");
					tempData.userId = tempUserObj.getString("id");
					tempData.avatar = tempUserObj.getString("name");

					entries.addElement(tempData);
				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}

		return entries;
	}

	public final synchronized Vector getUserTimeline(String userid, int page,
			int count) throws IOException {
		url = "http://api2.lanmelix.com/statuses/user_timeline.json";
		requestBody = "id=" + userid + "&page=" + page + "&count=" + count;

		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				UserInfo tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					// LabelItem is stored through a UserInfo variable, so it is a subtype of
					// UserInfo, and this method's entries are LabelItem objects.
					tempData = new LabelItem();
					tempData.key = tempObj.getString("id");
					tempData.nickname = tempObj.getString("text");
					tempData.remark = tempObj.getString("created_at");
					JsonObject tempUserObj = tempObj.getJsonObject("user");
					tempData.userId = tempUserObj.getString("id");
					tempData.avatar = tempUserObj.getString("name");
					// An exception from DateUtil.parseDate for a created_at it cannot read ends
					// the loop before this entry is added.
					DateUtil.parseDate(tempData.remark);

					entries.addElement(tempData);
				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}
		return entries;
	}

	public final synchronized boolean postStatus(String status)
			throws IOException {
		url = "http://api2.lanmelix.com/statuses/update.json";
		// The status is URL-encoded because it is free text; source is always mfan.
		requestBody = "status=" + TextUtil.urlEncode(status) + "&source="
				+ "mfan";
		logger.debug("requestString:" + requestBody);
		doPost();

		if (responseCode == HttpConnection.HTTP_OK) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the request fails or the body does not parse. A later field lookup that
	 * throws still returns a partly filled entry, because tempData is assigned before its fields
	 * are read.
	 */
	public final synchronized FriendEntry getUser(String id) throws IOException {
		FriendEntry tempData = null;
		url = "http://api2.lanmelix.com/users/show.json";
		requestBody = "id=" + id;
		doGet();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject json = new JsonObject(responseText);
				tempData = new FriendEntry();
				// The user's id goes into name and the user's name into userId, the same mapping
				// that getFriends uses.
				tempData.name = json.getString("id");
				tempData.userId = json.getString("name");
				tempData.timeText = json.getString("location");
				// A literal "null" location becomes an empty string.
				if (tempData.timeText.equals("null")) {
					tempData.timeText = "";
				}
				tempData.remark = json.getString("profile_image_url");
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}
		return tempData;
	}

	/**
	 * Fetches an image using the shared connect headers, Basic auth included, as a POST with no
	 * body. It reads the status itself rather than through readResponse, so responseText keeps the
	 * null set by connect.
	 */
	public final synchronized Image loadImage(String imgUrl) throws IOException {
		Image tmpImg = null;
		// Overwrites the url field, so a caller that is in the middle of its own request cannot
		// rely on url afterwards.
		this.url = imgUrl;
		try {
			connect();
			connection.setRequestMethod(HttpConnection.POST);
			responseCode = connection.getResponseCode();
			logger.debug(url + " responseCode:" + responseCode);
			if (responseCode == HttpConnection.HTTP_OK) {
				InputStream is = connection
						.openInputStream();
				try {
					tmpImg = Image.createImage(is);
				} catch (Exception e) {
				}
				is.close();
			}
			logger.debug("Close connection for " + url);
			// A non-200 status, or a stream that Image.createImage cannot decode, falls back to
			// the bundled /none.png; after a SecurityException the method returns null.
			if (tmpImg == null) {
				tmpImg = Image.createImage("/none.png");
			}
		} catch (java.lang.SecurityException e) {
			ScreenManager.push(new BlockedAccessScreen());
		} catch (java.io.IOException e) {
			ScreenManager.push(new NetworkErrorScreen());
			throw e;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
		return tmpImg;
	}

	/**
	 * Success needs HTTP_OK and a body that parses as a JSON object; the parsed object itself is
	 * not kept.
	 */
	public final synchronized boolean sendMessage(String recipientid,
			String text) throws IOException {
		url = "http://api2.lanmelix.com/direct_messages/new.json";
		requestBody = "user=" + recipientid + "&text="
				+ TextUtil.urlEncode(text);
		logger.debug("requestString:" + requestBody);
		doPost();
		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				new JsonObject(responseText);
				return true;
			} catch (Exception je) {
				return false;
			}
		}
		return false;
	}

	public final synchronized boolean replyMessage(String recipientid,
			String replyid, String text) throws IOException {
		url = "http://api2.lanmelix.com/direct_messages/new.json";
		// in_reply_to_id sits between user and text; recipientid and replyid are sent as given,
		// and only the text is URL-encoded.
		requestBody = "user=" + recipientid + "&in_reply_to_id=" + replyid
				+ "&text=" + TextUtil.urlEncode(text);
		logger.debug("requestString:" + requestBody);
		doPost();
		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				new JsonObject(responseText);
				return true;
			} catch (Exception je) {
				return false;
			}
		}
		return false;
	}

	public final synchronized boolean deleteMessage(String messageid)
			throws IOException {
		url = "http://api2.lanmelix.com/direct_messages/destroy.json";
		requestBody = "id=" + messageid;

		logger.debug("requestString:" + requestBody);

		doPost();

		if (responseCode == HttpConnection.HTTP_OK) {
			// Logs the whole response body on success.
			logger.debug("content=" + responseText);

			return true;
		}
		return false;
	}

	public final synchronized Vector getReplies(int page, int count)
			throws IOException {
		url = "http://api2.lanmelix.com/statuses/replies.json";
		requestBody = "page=" + page + "&count=" + count;

		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				UserInfo tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					tempData = new UserInfo();
					tempData.key = tempObj.getString("id");
					tempData.nickname = tempObj.getString("text");
					tempData.remark = tempObj.getString("created_at");
					JsonObject tempUserObj = tempObj.getJsonObject("user");
					tempData.userId = tempUserObj.getString("id");
					tempData.avatar = tempUserObj.getString("name");

					entries.addElement(tempData);
				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}
		return entries;

	}

	public final synchronized Vector getFriends(int page, int count)
			throws IOException {
		url = "http://api2.lanmelix.com/statuses/friends.json";
		requestBody = "page=" + page + "&count=" + count;

		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				FriendEntry tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					tempData = new FriendEntry();

					tempData.name = tempObj.getString("id");
					tempData.userId = tempObj.getString("name");
					tempData.timeText = tempObj.getString("location");
					tempData.remark = tempObj.getString("profile_image_url");

					entries.addElement(tempData);
				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}

		return entries;
	}

	public final synchronized Vector getFollowersPage(int page, int count)
			throws IOException {
		// Same request and result as getFollowers called with imgFlag false.
		return getFollowers(page, count, false);
	}

	public final synchronized Vector getFollowers(int page, int count,
			boolean imgFlag) throws IOException {
		url = "http://api2.lanmelix.com/statuses/followers.json";
		requestBody = "page=" + page + "&count=" + count;

		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				FriendEntry tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					tempData = new FriendEntry();

					tempData.name = tempObj.getString("id");
					tempData.userId = tempObj.getString("name");
					tempData.timeText = tempObj.getString("location");

					tempData.remark = tempObj.getString("profile_image_url");

					entries.addElement(tempData);
				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}

		return entries;

	}

	public final synchronized Vector getInbox(int page, int count)
			throws IOException {
		url = "http://api2.lanmelix.com/direct_messages/inbox.json";
		requestBody = "page=" + page + "&count=" + count;

		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				UserInfo tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					// Messages reuse the UserInfo slots: sender_id into userId, sender_screen_name
					// into avatar, and text into nickname. MessageSummary is stored through a
					// UserInfo variable, so it is a subtype.
					tempData = new MessageSummary();
					tempData.key = tempObj.getString("id");
					tempData.remark = tempObj.getString("created_at");
					tempData.userId = tempObj.getString("sender_id");
					tempData.avatar = tempObj.getString("sender_screen_name");
					tempData.nickname = tempObj.getString("text");
					entries.addElement(tempData);

				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}
		return entries;
	}

	public final synchronized Vector getInboxSince(String sinceid)
			throws IOException {
		url = "http://api2.lanmelix.com/direct_messages/inbox.json";
		requestBody = "since_id=" + sinceid;
		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				UserInfo tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					tempData = new MessageSummary();
					tempData.key = tempObj.getString("id");
					tempData.remark = tempObj.getString("created_at");
					tempData.userId = tempObj.getString("sender_id");
					tempData.avatar = tempObj.getString("sender_screen_name");
					tempData.nickname = tempObj.getString("text");
					entries.addElement(tempData);

				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}

		return entries;
	}

	public final synchronized Vector getSent(int page, int count)
			throws IOException {
		url = "http://api2.lanmelix.com/direct_messages/sent.json";
		requestBody = "page=" + page + "&count=" + count;

		doGet();

		Vector entries = new Vector();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = null;
				UserInfo tempData = null;
				JsonArray jsonArray = new JsonArray(responseText);
				for (int i = 0; i < jsonArray.size(); i++) {
					tempObj = jsonArray.getJsonObject(i);
					tempData = new SentMessage();
					tempData.key = tempObj.getString("id");
					tempData.remark = tempObj.getString("created_at");
					// Sent messages store the recipient, not the sender, in userId and avatar.
					tempData.userId = tempObj.getString("recipient_id");
					tempData.avatar = tempObj.getString("recipient_screen_name");
					tempData.nickname = tempObj.getString("text");
					entries.addElement(tempData);

				}
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}

		return entries;
	}

	public final synchronized boolean deleteStatus(String id)
			throws IOException {
		url = "http://api2.lanmelix.com/statuses/destroy.json";
		requestBody = "id=" + id;

		doPost();

		if (responseCode == HttpConnection.HTTP_OK) {
			return true;
		}
		return false;
	}

	/**
	 * On success, builds a FriendEntry from the returned user and downloads its profile image with
	 * loadImage. That second request replaces url, connection and responseCode, and this order
	 * works only because responseText was parsed first.
	 */
	public final synchronized FriendEntry createFriendship(String id)
			throws IOException {
		url = "http://api2.lanmelix.com/friendships/create.json";
		requestBody = "id=" + id;

		doPost();

		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject tempObj = new JsonObject(responseText);

				FriendEntry tempData = new FriendEntry();

				tempData.name = tempObj.getString("id");
				tempData.userId = tempObj.getString("name");
				tempData.remark = tempObj.getString("profile_image_url");
				// An IOException from loadImage lands in the catch below, so the call returns null
				// even though the friendship request got 200; loadImage has already shown the
				// network-error screen by then.
				tempData.avatar = loadImage(tempData.remark);

				return tempData;

			} catch (Exception je) {
				logger.error(je.toString());
				return null;
			}
		}
		return null;
	}

	public final synchronized boolean destroyFriendship(String id)
			throws IOException {
		url = "http://api2.lanmelix.com/friendships/destroy.json";
		requestBody = "id=" + id;

		doPost();

		if (responseCode == HttpConnection.HTTP_OK) {
			return true;
		}
		return false;
	}

	/**
	 * Asks a separate update host for version info. Unlike doGet, every exception, IOException
	 * included, is only logged, no error screen is shown, and the method goes on to return null.
	 */
	public final synchronized VersionInfo checkVersion() throws IOException {
		url = "http://wap.updates.example/updater/vercheck";
		requestBody = null;
		try {
			/**
			 * 拼之前没有?
			 */
			if (requestBody != null) {
				url += "?" + requestBody;
			}
			connect();
			// Overrides the API host that connect set; this has to happen after connect and before
			// the request is sent.
			connection.setRequestProperty("Host", "wap.updates.example");
			connection.setRequestMethod(HttpConnection.GET);
			readResponse();
		} catch (Exception e) {
			logger.error(e.toString());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
					// A failed close is rethrown as an unchecked RuntimeException, so it escapes
					// even though the request errors above are only logged.
					throw new RuntimeException(e.toString());
				}
			}
		}

		// Reads the ver, msg and url fields; a body that does not parse, or a missing field, is
		// logged and gives null.
		if (responseCode == HttpConnection.HTTP_OK) {
			try {
				JsonObject json = new JsonObject(responseText);
				VersionInfo vi = new VersionInfo();
				vi.version = json.getString("ver");
				vi.message = json.getString("msg");
				vi.url = json.getString("url");
				return vi;
			} catch (Exception je) {
				logger.error(je.toString());
			}
		}
		return null;
	}

}
