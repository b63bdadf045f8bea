// Stand-in for the conference site: its SOAP web service (common/webService/service.php:
// createConference, joinConference, execution) served over HTTP on 127.0.0.1, and the meetings it
// keeps, which the engine stand-in (ShadowTBConfModule) joins.
package confserver;

import java.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tb.conf.api.struct.CTBUserEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ConfSite {
	/** The site the engine stand-in uses (one per process, set by start). */
	static volatile ConfSite current;

	/** The site key; null: the site's address (host:port), as the IM login info names the site. */
	public String siteKey;
	public final String sitePwd;
	private final Map<String, Meeting> meetings = Collections.synchronizedMap(new LinkedHashMap<String, Meeting>());
	private HttpServer server;
	private int nextMeetingId = 80000001;

	public ConfSite(String siteKey, String sitePwd) {
		this.siteKey = siteKey;
		this.sitePwd = sitePwd;
	}

	/** A meeting and its participants; the engine stand-in keeps its live state here too. */
	public static class Meeting {
		public final String id;
		public final String topic;
		public final String pwd;
		public final String hostUserName;
		public final long startTime;
		public final Map<String, Short> uidByUserName = new LinkedHashMap<String, Short>();
		public final Map<Short, String> displayNames = new LinkedHashMap<Short, String>();
		/** Users in the meeting now (engine side), by uid. */
		public final Map<Short, CTBUserEx> online = new LinkedHashMap<Short, CTBUserEx>();
		public final List<ShadowTBConfModule> clients = new ArrayList<ShadowTBConfModule>();
		public short hostUid = 0;
		public short presenterUid = 0;
		public int globalPermission = 0x7;
		public boolean closed = false;
		private short nextUid = 1;

		Meeting(String id, String topic, String pwd, String hostUserName) {
			this.id = id;
			this.topic = topic;
			this.pwd = pwd;
			this.hostUserName = hostUserName;
			this.startTime = System.currentTimeMillis() / 1000;
		}

		synchronized short uidFor(String userName, String displayName) {
			Short uid = uidByUserName.get(userName);
			if (uid == null) {
				uid = nextUid++;
				uidByUserName.put(userName, uid);
			}
			displayNames.put(uid, displayName);
			return uid;
		}

		/** Adds a participant that is no client of this process (another user's app). */
		public CTBUserEx addPeer(String userName, String displayName) {
			short uid = uidFor(userName, displayName);
			CTBUserEx user = ShadowTBConfModule.newUser(uid, displayName, userName);
			ShadowTBConfModule.userJoined(this, user, null);
			return user;
		}

		public CTBUserEx user(short uid) {
			synchronized (online) {
				return online.get(uid);
			}
		}
	}

	/** A meeting booked on the site by another user (as createConference does). */
	public synchronized Meeting createMeeting(String topic, String pwd, String hostUserName) {
		String id = String.valueOf(nextMeetingId++);
		Meeting m = new Meeting(id, topic, pwd, hostUserName);
		meetings.put(id, m);
		return m;
	}

	public Meeting meeting(String id) {
		return meetings.get(id);
	}

	public List<Meeting> meetings() {
		synchronized (meetings) {
			return new ArrayList<Meeting>(meetings.values());
		}
	}

	public ConfSite start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/common/webService/service.php", this::handle);
		server.start();
		if (siteKey == null) {
			siteKey = address();
		}
		current = this;
		return this;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (current == this) {
			current = null;
		}
	}

	/** host:port, the "siteName" the app is given. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public String url() {
		return "http://" + address() + "/common/webService/service.php?wsdl";
	}

	private void handle(HttpExchange ex) throws IOException {
		String reply;
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(buf.toByteArray())).getDocumentElement();
			Element body = firstElement(env);
			Element op = firstElement(body);
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (Node c = op.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c.getNodeType() == Node.ELEMENT_NODE) {
					p.put(c.getLocalName() != null ? c.getLocalName() : c.getNodeName(), c.getTextContent());
				}
			}
			String name = op.getLocalName();
			String result;
			if ("createConference".equals(name)) {
				result = createConference(p);
			} else if ("joinConference".equals(name)) {
				result = joinConference(p);
			} else if ("execution".equals(name)) {
				result = "{\"returnCode\":0,\"returnMessage\":\"\"}";
			} else {
				throw new IllegalArgumentException("unknown operation " + name);
			}
			if (!"execution".equals(name)) {
				result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + result + "</response>";
			}
			reply = envelope("<ns1:" + name + "Response xmlns:ns1=\"http://schemas.xmlsoap.org/soap/encoding/\"><return>"
					+ escape(result) + "</return></ns1:" + name + "Response>");
		} catch (Exception e) {
			reply = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></SOAP-ENV:Fault>");
		}
		byte[] out = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
				+ body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static Element firstElement(Node parent) {
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) c;
			}
		}
		throw new IllegalArgumentException("no element in " + parent.getNodeName());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String decode(String b64) {
		return b64 == null ? "" : new String(Base64.getDecoder().decode(b64));
	}

	private static String error(int code, String text) {
		return "<result>" + code + "</result><error>" + text + "</error>";
	}

	private boolean siteOk(Map<String, String> p) {
		return siteKey.equals(p.get("siteKey")) && sitePwd.equals(p.get("sitePwd"));
	}

	private synchronized String createConference(Map<String, String> p) {
		if (!siteOk(p)) {
			return error(50004, "identify error");
		}
		String userName = p.get("userName");
		String pwd = p.get("meetingPwd");
		if (userName == null || userName.isEmpty() || pwd == null || pwd.isEmpty()) {
			return error(50008, "params error");
		}
		String id = createMeeting(decode(p.get("meetingTopic")), pwd, userName).id;
		return error(0, "") + "<meetingId>" + id + "</meetingId><msIp>127.0.0.1</msIp><msPort>0</msPort><siteId>1</siteId><siteName>"
				+ address() + "</siteName>";
	}

	private String joinConference(Map<String, String> p) throws Exception {
		if (!siteOk(p)) {
			return error(50004, "identify error");
		}
		Meeting m = meetings.get(p.get("meetingId"));
		if (m == null) {
			return error(50010, "meeting not exist");
		}
		if (m.closed) {
			return error(50009, "meeting is over");
		}
		if (!m.pwd.equals(p.get("meetingPwd"))) {
			return error(50308, "meeting password error");
		}
		String userName = p.get("userName");
		String displayName = decode(p.get("userDisplayName"));
		JSONObject option = new JSONObject(p.get("option") == null ? "{}" : p.get("option"));
		Short known = m.uidByUserName.get(userName);
		if (known != null && m.user(known) != null && option.optInt("forceJoin", 0) == 0) {
			return error(50301, "user already in meeting");
		}
		short uid = m.uidFor(userName, displayName);
		JSONArray config = new JSONArray();
		config.put(new JSONObject().put("meetingId", m.id));
		config.put(new JSONObject().put("meetingTopic", Base64.getEncoder().encodeToString(m.topic.getBytes())));
		config.put(new JSONObject().put("meetingReallyStartTime", String.valueOf(m.startTime)));
		config.put(new JSONObject().put("meetingPwd", m.pwd));
		config.put(new JSONObject().put("userSequenceId", uid));
		config.put(new JSONObject().put("userName", userName));
		config.put(new JSONObject().put("userDisplayName", displayName));
		return error(0, "") + "<meetingId>" + m.id + "</meetingId><userSequenceId>" + uid + "</userSequenceId><meetingConfig>"
				+ escape(config.toString()) + "</meetingConfig><msIp>127.0.0.1</msIp><msPort>0</msPort><siteId>1</siteId><siteName>"
				+ address() + "</siteName><meetingKey>" + m.id + "</meetingKey><userDisplayName>" + escape(displayName)
				+ "</userDisplayName><userName>" + escape(userName) + "</userName><siteKey>" + siteKey + "</siteKey>";
	}
}
