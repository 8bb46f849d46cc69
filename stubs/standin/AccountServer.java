/* Stand-in for the login SDK's account server (its "bloc" HTTP API, which can't be had): a small working server on 127.0.0.1 for the calls the SDK makes. */
package standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves POST &lt;base&gt;&lt;name&gt;.do with the parameters in the query string (userAvatarUpload.do:
 * a multipart form) and GET of the images it holds. It keeps users (email, the MD5 hex of the
 * password, profile), one session per user (a newer login replaces its checkKey, so an older one
 * gets code 17), platform bindings, avatar files, pedometer records and summaries, friend requests
 * and friendships. Every call is answered with HTTP 200 and a JSON body whose "code" is 0 or one
 * of the codes the SDK knows (1 email taken, 2 wrong password, 5/6 bad email/password, 13 unknown
 * email, 16 wrong old password, 17 not logged in, 18/19 name taken/invalid, 25-29 friend errors,
 * 30 bad parameter).
 */
public class AccountServer {

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
	private static final Pattern MD5 = Pattern.compile("[0-9a-f]{32}");
	private static final Pattern ADDRESS = Pattern.compile("-?\\d+,-?\\d+,-?\\d+");
	private static final long WEEK = 7L * 24 * 3600 * 1000;

	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> platforms = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<Step> steps = new ArrayList<>();
	private final Map<User, Map<String, Long>> summaries = new HashMap<>();
	private final List<Request> requests = new ArrayList<>();
	private final Map<String, String> outbox = new HashMap<>();
	private HttpServer server;
	private String base;
	private int lastId;

	static final class User {
		String userId, email, password, userName, avatar, birthday, address, checkKey, deviceId;
		int sex, bodyHeight;
		float bodyWeight, stepSize;
		long createTime = System.currentTimeMillis();
		final Set<User> friends = new LinkedHashSet<>();

		Map<String, Object> json() {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("userId", userId);
			m.put("email", email);
			m.put("userName", userName);
			m.put("avatar", avatar);
			m.put("sex", sex);
			m.put("birthday", birthday);
			m.put("address", address);
			m.put("bodyHeight", bodyHeight);
			m.put("bodyWeight", bodyWeight);
			m.put("stepSize", stepSize);
			m.put("createTime", createTime);
			return m;
		}
	}

	static final class Step {
		long id, beginTime, duration;
		int distance, step, state, floor;
		float kcal;
		User user;

		Map<String, Object> json() {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", id);
			m.put("uploadId", String.valueOf(id));
			m.put("beginTime", beginTime);
			m.put("duration", duration);
			m.put("distance", distance);
			m.put("step", step);
			m.put("kcal", kcal);
			m.put("state", state);
			m.put("floor", floor);
			m.put("user", user.json());
			return m;
		}
	}

	static final class Request {
		int requestId;
		User sender, recipient;
		String requestState = "0";
		long createTime = System.currentTimeMillis();
	}

	/** A refusal with one of the SDK's error codes. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	/**
	 * Starts listening on 127.0.0.1 (port 0: any free port) and returns the base URL, which ends
	 * with "/bloc/".
	 */
	public synchronized String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/bloc/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/bloc/";
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(24, 12, 48, 48);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		files.put("images/default_avatar.png", png.toByteArray());
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** Drops the user's birthday and address, as of an account whose owner never set them. */
	public synchronized void unsetBirthdayAndAddress(String email) {
		User u = byEmail(email);
		u.birthday = null;
		u.address = null;
	}

	/** The last mail sent to this address (find password), or null. */
	public synchronized String mail(String email) {
		return outbox.get(email);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/bloc/".length()).replaceAll("^/+", "");
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] reply;
		String type = "application/json;charset=UTF-8";
		synchronized (this) {
			if ("GET".equals(exchange.getRequestMethod())) {
				reply = files.get(path);
				if (reply == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				Map<String, String> params = new HashMap<>();
				Map<String, byte[]> parts = new HashMap<>();
				String query = exchange.getRequestURI().getRawQuery();
				for (String pair : query == null ? new String[0] : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
					}
				}
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				if (contentType != null && contentType.startsWith("multipart/form-data")) {
					multipart(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, parts);
				}
				Map<String, Object> out = new LinkedHashMap<>();
				out.put("code", 0);
				out.put("message", "ok");
				try {
					call(path, params, parts, out);
				} catch (Fail f) {
					out.put("code", f.code);
					out.put("message", "error " + f.code);
				} catch (NumberFormatException e) {
					out.put("code", 30);
					out.put("message", "error 30");
				}
				reply = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(reply);
		}
	}

	private void call(String name, Map<String, String> p, Map<String, byte[]> parts, Map<String, Object> out) {
		User me;
		switch (name) {
		case "userReg.do":
			check(EMAIL.matcher(arg(p, "email")).matches(), 5);
			check(MD5.matcher(arg(p, "password")).matches(), 6);
			check(byEmail(p.get("email")) == null, 1);
			me = newUser(p);
			me.email = p.get("email");
			me.password = p.get("password");
			login(me, p, out);
			break;
		case "userLogin.do":
			me = byEmail(arg(p, "email"));
			check(me != null, 13);
			check(me.password.equals(arg(p, "password")), 2);
			login(me, p, out);
			break;
		case "userAuthzLogin.do":
			String key = Integer.parseInt(arg(p, "platformCode")) + ":" + arg(p, "platformOpenId");
			arg(p, "platformToken");
			me = platforms.get(key);
			out.put("newUser", me == null ? 1 : 0);
			if (me == null) {
				me = newUser(p);
				platforms.put(key, me);
			}
			login(me, p, out);
			break;
		case "userLogout.do":
			session(p).checkKey = null;
			break;
		case "changePassword.do":
			me = session(p);
			check(me.password != null && me.password.equals(arg(p, "oldPassword")), 16);
			check(MD5.matcher(arg(p, "newPassword")).matches(), 6);
			me.password = p.get("newPassword");
			login(me, p, out);
			out.remove("userId");
			break;
		case "findPassword.do":
			me = byEmail(arg(p, "email"));
			check(me != null, 13);
			String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
			me.password = md5(password);
			outbox.put(me.email, "Your new password: " + password);
			break;
		case "userCenter.do":
			out.putAll(session(p).json());
			break;
		case "userEdit.do":
			me = session(p);
			profile(me, p);
			me.avatar = arg(p, "avatar");
			break;
		case "userAvatarUpload.do":
			me = session(p);
			byte[] file = parts.get("file");
			check(file != null && file.length > 0, 30);
			String path = "avatars/" + me.userId + "-" + (++lastId) + ".jpg";
			files.put(path, file);
			out.put("url", base + path);
			break;
		case "pedometerUpload.do":
			Step s = new Step();
			s.user = session(p);
			s.beginTime = Long.parseLong(arg(p, "beginTime"));
			s.duration = Long.parseLong(arg(p, "duration"));
			s.distance = Integer.parseInt(arg(p, "distance"));
			s.step = Integer.parseInt(arg(p, "step"));
			s.kcal = Float.parseFloat(arg(p, "kcal"));
			s.state = Integer.parseInt(arg(p, "state"));
			s.floor = Integer.parseInt(arg(p, "floor"));
			s.id = ++lastId;
			steps.add(s);
			out.put("uploadId", String.valueOf(s.id));
			break;
		case "pedometerSummaryUpload.do":
			me = session(p);
			Map<String, Long> summary = new LinkedHashMap<>();
			for (String field : new String[] { "dayMaxStep", "weekMaxStep", "dayMaxKcal", "weekMaxKcal",
					"dayMaxFloor", "weekMaxFloor", "dayMaxStepDate", "weekMaxStepDate", "dayMaxKcalDate",
					"weekMaxKcalDate", "dayMaxFloorDate", "weekMaxFloorDate" }) {
				summary.put(field, (long) Double.parseDouble(arg(p, field)));
			}
			summaries.put(me, summary);
			break;
		case "pedometerDownload.do":
			me = session(p);
			long from = Long.parseLong(arg(p, "fromTime"));
			List<Object> list = new ArrayList<>();
			for (Step step : steps) {
				if (step.user == me && step.beginTime >= from) {
					list.add(step.json());
				}
			}
			out.put("pedometers", list);
			break;
		case "pedometerWeekRankings.do":
			out.put("pedometers", rankings(session(p)));
			break;
		case "friendsRequestList.do":
			me = session(p);
			List<Object> received = new ArrayList<>();
			for (Request r : requests) {
				if (r.recipient == me || r.sender == me) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("requestId", String.valueOf(r.requestId));
					m.put("sender", r.sender.json());
					m.put("recipient", r.recipient.json());
					m.put("requestState", r.requestState);
					m.put("createTime", r.createTime);
					received.add(m);
				}
			}
			out.put("friendsRequests", received);
			break;
		case "friendRequestAdd.do":
			me = session(p);
			User friend = byName(arg(p, "friendName"));
			check(friend != null && friend != me, 27);
			check(!me.friends.contains(friend), 28);
			for (Request r : requests) {
				check(!("0".equals(r.requestState) && (r.sender == me && r.recipient == friend
						|| r.sender == friend && r.recipient == me)), 28);
			}
			Request request = new Request();
			request.requestId = ++lastId;
			request.sender = me;
			request.recipient = friend;
			requests.add(request);
			break;
		case "friendRequestAgree.do":
		case "friendRequestRefuse.do":
			me = session(p);
			int id;
			try {
				id = Integer.parseInt(arg(p, "requestId"));
			} catch (NumberFormatException e) {
				throw new Fail(29);
			}
			Request answered = null;
			for (Request r : requests) {
				if (r.requestId == id && r.recipient == me && "0".equals(r.requestState)) {
					answered = r;
				}
			}
			check(answered != null, 25);
			if (name.equals("friendRequestAgree.do")) {
				answered.requestState = "1";
				me.friends.add(answered.sender);
				answered.sender.friends.add(me);
			} else {
				answered.requestState = "2";
			}
			break;
		case "friendRequestClearAll.do":
			me = session(p);
			for (Request r : new ArrayList<>(requests)) {
				if (r.recipient == me) {
					requests.remove(r);
				}
			}
			break;
		case "friendDelete.do":
			me = session(p);
			User former = byName(arg(p, "friendName"));
			check(former != null && former != me, 27);
			check(me.friends.remove(former), 26);
			former.friends.remove(me);
			break;
		case "usersSelect.do":
			me = session(p);
			String part = arg(p, "userName").toLowerCase();
			List<Object> found = new ArrayList<>();
			for (User u : users.values()) {
				if (u != me && u.userName.toLowerCase().contains(part)) {
					found.add(u.json());
				}
			}
			out.put("users", found);
			break;
		case "userLoginCheck.do":
			session(p);
			break;
		default:
			throw new Fail(-1);
		}
	}

	/** This week's steps of the user and the user's friends, most first. */
	private List<Object> rankings(User me) {
		List<User> ranked = new ArrayList<>(me.friends);
		ranked.add(0, me);
		long since = System.currentTimeMillis() - WEEK;
		Map<User, Step> totals = new HashMap<>();
		for (User u : ranked) {
			Step total = new Step();
			total.user = u;
			total.beginTime = since;
			for (Step s : steps) {
				if (s.user == u && s.beginTime >= since) {
					total.step += s.step;
					total.distance += s.distance;
					total.kcal += s.kcal;
					total.duration += s.duration;
					total.floor += s.floor;
				}
			}
			totals.put(u, total);
		}
		ranked.sort((a, b) -> totals.get(b).step - totals.get(a).step);
		List<Object> list = new ArrayList<>();
		for (User u : ranked) {
			list.add(totals.get(u).json());
		}
		return list;
	}

	private User newUser(Map<String, String> p) {
		User u = new User();
		u.userId = String.valueOf(10000 + users.size() + 1);
		profile(u, p);
		u.avatar = arg(p, "avatar");
		users.put(u.userId, u);
		return u;
	}

	/** Checks and takes the profile fields (userName, sex, birthday, address, body values). */
	private void profile(User u, Map<String, String> p) {
		String userName = arg(p, "userName").trim();
		check(userName.length() >= 2 && userName.length() <= 30, 19);
		User other = byName(userName);
		check(other == null || other == u, 18);
		check(arg(p, "birthday").matches("\\d{8}") && ADDRESS.matcher(arg(p, "address")).matches(), 30);
		u.sex = Integer.parseInt(arg(p, "sex"));
		u.bodyHeight = Integer.parseInt(arg(p, "bodyHeight"));
		u.bodyWeight = Float.parseFloat(arg(p, "bodyWeight"));
		u.stepSize = Float.parseFloat(arg(p, "stepSize"));
		u.userName = userName;
		u.birthday = p.get("birthday");
		u.address = p.get("address");
	}

	/** Opens a new session for the user: the userId and a fresh checkKey go into the answer. */
	private void login(User u, Map<String, String> p, Map<String, Object> out) {
		byte[] key = new byte[16];
		random.nextBytes(key);
		u.checkKey = hex(key);
		u.deviceId = arg(p, "deviceId");
		out.put("userId", u.userId);
		out.put("checkKey", u.checkKey);
	}

	/** The user whose current session the userId and checkKey name; else code 17. */
	private User session(Map<String, String> p) {
		User u = users.get(arg(p, "userId"));
		check(u != null && u.checkKey != null && u.checkKey.equals(arg(p, "checkKey")), 17);
		arg(p, "deviceId");
		return u;
	}

	private User byEmail(String email) {
		for (User u : users.values()) {
			if (email.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	private User byName(String userName) {
		for (User u : users.values()) {
			if (userName.equals(u.userName)) {
				return u;
			}
		}
		return null;
	}

	private static String arg(Map<String, String> p, String key) {
		String value = p.get(key);
		check(value != null && !value.isEmpty(), 30);
		return value;
	}

	private static void check(boolean ok, int code) {
		if (!ok) {
			throw new Fail(code);
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String md5(String password) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(password.getBytes("CP1252")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Splits a multipart/form-data body into its fields and its file parts. */
	private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] separator = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		int at = indexOf(body, separator, 0);
		while (at >= 0) {
			int start = at + separator.length + 2;
			int next = indexOf(body, separator, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher m = name.matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) {
					files.put(m.group(1), content);
				} else {
					fields.put(m.group(1), new String(content, StandardCharsets.UTF_8).trim());
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
