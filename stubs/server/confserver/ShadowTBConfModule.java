// Stand-in for the native conference engine behind com.tb.conf.api.TBConfModule (its .so libraries
// can't load here): a Robolectric shadow that answers the engine calls the app makes, keeps the
// meeting state in the ConfSite meeting it joins (users, host, presenter, audio/video, whiteboard
// pages and strokes) and fires the sink callbacks on the main looper, to every client in the meeting.
package confserver;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tb.conf.api.TBConfModule;
import com.tb.conf.api.TBConfModuleSink;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.GlobalOption;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.VideoPlayConfigure;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(TBConfModule.class)
public class ShadowTBConfModule {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final byte WB_MODULE = 2;
	private static final int WB_DOC = 1;

	/** Bits of CTBUserEx.status: mic present, audio requested/enabled, speaker present. */
	static final int MIC = 0x10, AUDIO_REQ = 0x80, AUDIO_ON = 0x100, SPEAKER = 0x80000;
	/** Bits of a video channel's status: device present, requested, enabled. */
	static final int VIDEO_DEV = 0x20, VIDEO_REQ = 0x200, VIDEO_ON = 0x400;

	private TBConfModuleSink sink;
	private ConfSite.Meeting meeting;
	private CTBUserEx self = newUser((short) 0, "", "");
	private String logDir;
	private boolean mic, speaker, camera;
	private int talkMode;
	private final List<Short> subscribed = new ArrayList<Short>();
	/** The whiteboard: page ids in order and their strokes (per meeting, shared through the first client). */
	private final TBSyncInfo syncInfo = newSync(0);

	static CTBUserEx newUser(short uid, String name, String userName) {
		CTBUserEx user = new CTBUserEx();
		user.uid = uid;
		user.name = name;
		user.szRegUsername = userName;
		user.wClientType = 3;
		user.permission = 0x7;
		return user;
	}

	private static TBSyncInfo newSync(int page) {
		TBSyncInfo info = new TBSyncInfo();
		info.nModuleType = page == 0 ? 11 : WB_MODULE;
		info.nDocId = page == 0 ? 0 : WB_DOC;
		info.nPageId = page;
		info.showRegion = new android.graphics.Rect(0, 0, 14400, 10800);
		info.zoomRate = 100;
		return info;
	}

	private static Whiteboard board(ConfSite.Meeting m) {
		synchronized (BOARDS) {
			Whiteboard wb = BOARDS.get(m.id);
			if (wb == null) {
				wb = new Whiteboard();
				BOARDS.put(m.id, wb);
			}
			return wb;
		}
	}

	private static final java.util.Map<String, Whiteboard> BOARDS = new java.util.HashMap<String, Whiteboard>();

	/** The whiteboard document of a meeting: pages and their strokes. */
	public static class Whiteboard {
		public final List<Integer> pages = new ArrayList<Integer>();
		public final java.util.Map<Integer, List<CTBAntObj>> strokes = new java.util.HashMap<Integer, List<CTBAntObj>>();
		public final List<String> pictures = new ArrayList<String>();
		int nextPage = 1;
	}

	public static Whiteboard whiteboard(ConfSite.Meeting m) {
		return board(m);
	}

	private interface Event {
		void fire(TBConfModuleSink sink);
	}

	private void post(final Event e) {
		final TBConfModuleSink target = sink;
		if (target != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					e.fire(target);
				}
			});
		}
	}

	private static List<ShadowTBConfModule> clientsOf(ConfSite.Meeting m) {
		synchronized (m.clients) {
			return new ArrayList<ShadowTBConfModule>(m.clients);
		}
	}

	private static void broadcast(ConfSite.Meeting m, ShadowTBConfModule except, Event e) {
		for (ShadowTBConfModule c : clientsOf(m)) {
			if (c != except) {
				c.post(e);
			}
		}
	}

	/** A user entered the meeting: every client hears of it. */
	static void userJoined(ConfSite.Meeting m, final CTBUserEx user, ShadowTBConfModule except) {
		synchronized (m.online) {
			m.online.put(user.uid, user);
			if (m.hostUid == 0 && user.szRegUsername != null && user.szRegUsername.equals(m.hostUserName)) {
				m.hostUid = user.uid;
				m.presenterUid = user.uid;
			}
		}
		broadcast(m, except, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfSink_OnUserJoined(user);
			}
		});
	}

	// ---- set up ----

	@Implementation
	protected int tbconfInit(String logDir) {
		this.logDir = logDir;
		return 0;
	}

	@Implementation
	protected void tbSetConfSink(Object sink) {
		this.sink = (TBConfModuleSink) sink;
	}

	@Implementation
	protected int tbconfMobileInit(boolean debugLog, int videoQuality, boolean multiTransfer) {
		return 0;
	}

	@Implementation
	protected int tbconfTerm() {
		sink = null;
		return 0;
	}

	@Implementation
	protected String tbconfGetLogWsdl() {
		ConfSite site = ConfSite.current;
		return site == null ? null : site.url();
	}

	@Implementation
	protected void tbconfHeartbeat() {
	}

	// ---- joining and leaving ----

	/** Joins the meeting the web service described in meetingConfig; returns the conference handle. */
	@Implementation
	protected int tbconfJoin(short type, String meetingConfig) {
		ConfSite site = ConfSite.current;
		if (site == null || meetingConfig == null) {
			return -1;
		}
		try {
			JSONArray items = new JSONArray(meetingConfig);
			JSONObject cfg = new JSONObject();
			for (int i = 0; i < items.length(); i++) {
				JSONObject o = items.getJSONObject(i);
				for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
					String k = it.next();
					cfg.put(k, o.get(k));
				}
			}
			meeting = site.meeting(cfg.getString("meetingId"));
			if (meeting == null) {
				return -2;
			}
			self = newUser((short) cfg.getInt("userSequenceId"), cfg.optString("userDisplayName"), cfg.optString("userName"));
		} catch (Exception e) {
			return -3;
		}
		return 1;
	}

	@Implementation
	protected int tbconfSetMicDevice(boolean enable) {
		mic = enable;
		return 0;
	}

	@Implementation
	protected int tbconfSetSpeakerDevice(boolean enable) {
		speaker = enable;
		return 0;
	}

	@Implementation
	protected int tbconfSetVideoDevice(boolean enable, int deviceId, byte quality) {
		camera = enable;
		return 0;
	}

	@Implementation
	protected int tbconfSetTalkMode(int mode) {
		talkMode = mode;
		return 0;
	}

	/** Enters the meeting: the app hears the audio port, the join result and who is there. */
	@Implementation
	protected int tbconfRegister() {
		if (meeting == null || sink == null) {
			return 1;
		}
		self.status = (mic ? MIC : 0) | (speaker ? SPEAKER : 0) | AUDIO_REQ | AUDIO_ON;
		if (camera) {
			// a camera sends from the start
			self.AddVideo(0, 1, VIDEO_DEV | VIDEO_REQ | VIDEO_ON, self.name);
			self.nPrimaryChannelId = 1;
		}
		synchronized (meeting.clients) {
			meeting.clients.add(this);
		}
		final List<CTBUserEx> others;
		synchronized (meeting.online) {
			others = new ArrayList<CTBUserEx>(meeting.online.values());
		}
		final int port = 20000 + self.uid;
		final boolean hasMic = mic, hasSpeaker = speaker, hasCamera = camera;
		final int status = self.status;
		final int permission = self.permission;
		post(new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfSink_OnMeetingRecordAudioPort(port);
				s.TbConfSink_OnMeetingJoined(0, false, 0);
				if (hasMic) {
					s.OnMyMicDeviceInsert();
				}
				if (hasSpeaker) {
					s.OnMySpeakerDeviceInsert();
				}
				if (hasCamera) {
					s.OnMyVideoDeviceInsert((byte) 0, 1);
					s.OnMyVideoStatusChanged((byte) 0, 1, VIDEO_DEV, VIDEO_DEV | VIDEO_REQ | VIDEO_ON);
					s.OnMyVideoEnabled((byte) 0, 1);
				}
				s.TbConfSink_OnMyStatusChanged(0, status, 0);
				s.TbConfSink_OnMyPermissionChanged(0, permission);
				for (CTBUserEx u : others) {
					s.TbConfSink_OnUserJoined(u);
				}
			}
		});
		userJoined(meeting, self, null);
		post(new Event() {
			public void fire(TBConfModuleSink s) {
				s.OnMyAudioEnabled();
			}
		});
		return 0;
	}

	@Implementation
	protected int tbconfRejoin() {
		return tbconfRegister();
	}

	/** Leaves the meeting; close ends it for everybody (host only). */
	@Implementation
	protected int tbconfLeave(boolean close) {
		final ConfSite.Meeting m = meeting;
		if (m == null) {
			return 1;
		}
		synchronized (m.clients) {
			m.clients.remove(this);
		}
		synchronized (m.online) {
			m.online.remove(self.uid);
		}
		final CTBUserEx me = self;
		broadcast(m, this, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfSink_OnUserLeft(me, false);
			}
		});
		if (close && m.hostUid == self.uid) {
			m.closed = true;
			post(new Event() {
				public void fire(TBConfModuleSink s) {
					s.TbConfSink_OnMeetingLeft(0, false);
				}
			});
			broadcast(m, this, new Event() {
				public void fire(TBConfModuleSink s) {
					s.TbConfSink_OnMeetingLeft(0x1a, false);
				}
			});
		}
		meeting = null;
		return 0;
	}

	// ---- users and roles ----

	@Implementation
	protected CTBUserEx tbconfGetSelfUserInfo() {
		return self;
	}

	@Implementation
	protected CTBUserEx tbconfGetUserByUid(short uid) {
		return meeting == null ? null : meeting.user(uid);
	}

	@Implementation
	protected boolean tbconfIsSelfHost() {
		return meeting != null && self != null && meeting.hostUid == self.uid;
	}

	@Implementation
	protected boolean tbconfIsSelfPresenter() {
		return meeting != null && self != null && meeting.presenterUid == self.uid;
	}

	@Implementation
	protected boolean tbconfIsHostUid(short uid) {
		return meeting != null && meeting.hostUid == uid;
	}

	@Implementation
	protected boolean tbconfIsPresenterUid(short uid) {
		return meeting != null && meeting.presenterUid == uid;
	}

	@Implementation
	protected int tbconfChangeHost(short uid, boolean permission) {
		final short old = meeting.hostUid;
		final short now = uid;
		meeting.hostUid = uid;
		broadcast(meeting, null, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfSink_OnRecvModifyHost(old, now);
			}
		});
		return 0;
	}

	@Implementation
	protected int tbconfSetPresenter(short uid) {
		final short old = meeting.presenterUid;
		final short now = uid;
		meeting.presenterUid = uid;
		broadcast(meeting, null, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfSink_OnRecvModifyPresenter(old, now);
			}
		});
		return 0;
	}

	/**
	 * Messages to one user (host only): 1/2 allow/forbid sending audio, 3/4 allow/forbid sending
	 * video (a forbidden stream stops); 19 puts the user out of the meeting.
	 */
	@Implementation
	protected int tbconfSendMsgToPeer(int payload, short toUid, int subType, int reqRet, int followData, String msg) {
		if (meeting == null) {
			return 1;
		}
		if (payload >= 1 && payload <= 4 && tbconfIsSelfHost()) {
			final CTBUserEx user = meeting.user(toUid);
			if (user == null) {
				return 2;
			}
			final boolean audio = payload <= 2, allow = payload % 2 == 1;
			final int bit = audio ? 1 : 2;
			final int oldPermission = user.permission, oldStatus = user.status;
			user.ModifyPermission(allow ? 0 : bit, allow ? bit : 0);
			final boolean stop = !allow && (audio ? user.IsAudioEnabled() : user.IsVideoEnabled(user.nPrimaryChannelId));
			final int channel = user.nPrimaryChannelId;
			if (stop && audio) {
				user.ModifyStatus(AUDIO_REQ | AUDIO_ON, 0);
			} else if (stop) {
				user.ModifyVideoStatus(channel, VIDEO_REQ | VIDEO_ON, 0);
			}
			final int newPermission = user.permission, newStatus = user.status;
			for (ShadowTBConfModule c : clientsOf(meeting)) {
				final boolean target = c.self.uid == toUid;
				c.post(new Event() {
					public void fire(TBConfModuleSink s) {
						if (target) {
							s.TbConfSink_OnMyPermissionChanged(oldPermission, newPermission);
							s.TbConfSink_OnMyStatusChanged(oldStatus, newStatus, 0);
							if (stop && audio) {
								s.OnMyAudioDisabled();
							} else if (stop) {
								s.OnMyVideoDisabled((byte) 0, channel);
							}
						} else {
							s.OnUserPermissionChanged(user, oldPermission);
							if (stop && audio) {
								s.OnUserStatusChanged(user, oldStatus);
							} else if (stop) {
								s.OnUserVideoDisabled(user, (byte) 0, channel, true);
							}
						}
					}
				});
			}
		}
		if (payload == 19 && tbconfIsSelfHost()) {
			final CTBUserEx user = meeting.user(toUid);
			if (user == null) {
				return 2;
			}
			synchronized (meeting.online) {
				meeting.online.remove(toUid);
			}
			synchronized (meeting.clients) {
				for (ShadowTBConfModule c : meeting.clients) {
					if (c.self.uid == toUid) {
						c.post(new Event() {
							public void fire(TBConfModuleSink s) {
								s.TbConfSink_OnMyKickoutByHost();
							}
						});
					}
				}
			}
			broadcast(meeting, null, new Event() {
				public void fire(TBConfModuleSink s) {
					s.TbConfSink_OnUserLeft(user, true);
				}
			});
		}
		return 0;
	}

	@Implementation
	protected GlobalOption tbconfGetGlobalOption() {
		GlobalOption option = new GlobalOption();
		option.permission = meeting == null ? 0 : meeting.globalPermission;
		return option;
	}

	@Implementation
	protected int tbconfSendModifyGlobalPermission(int permission, int value, boolean enable) {
		if (meeting != null) {
			meeting.globalPermission = (meeting.globalPermission & ~value) | permission;
		}
		return 0;
	}

	// ---- own audio and video ----

	/** Own audio off (mute) or on; the app hears its new status and the audio state. */
	private int setAudio(final boolean on) {
		final int old = self.status;
		self.ModifyStatus(on ? 0 : AUDIO_REQ | AUDIO_ON, on ? AUDIO_REQ | AUDIO_ON : 0);
		final int now = self.status;
		post(new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfSink_OnMyStatusChanged(old, now, 0);
				if (on) {
					s.OnMyAudioEnabled();
				} else {
					s.OnMyAudioDisabled();
				}
			}
		});
		final CTBUserEx me = self;
		broadcast(meeting, this, new Event() {
			public void fire(TBConfModuleSink s) {
				s.OnUserStatusChanged(me, old);
			}
		});
		return 0;
	}

	@Implementation
	protected int tbconfStopAudio() {
		return setAudio(false);
	}

	@Implementation
	protected int tbconfReqAudio() {
		return setAudio(true);
	}

	@Implementation
	protected int tbconfReqVideo(final int channel) {
		self.AddVideo(0, channel, VIDEO_DEV | VIDEO_REQ | VIDEO_ON, self.name);
		self.nPrimaryChannelId = channel;
		post(new Event() {
			public void fire(TBConfModuleSink s) {
				s.OnMyVideoStatusChanged((byte) 0, channel, VIDEO_DEV, VIDEO_DEV | VIDEO_REQ | VIDEO_ON);
				s.OnMyVideoEnabled((byte) 0, channel);
			}
		});
		final CTBUserEx me = self;
		broadcast(meeting, this, new Event() {
			public void fire(TBConfModuleSink s) {
				s.OnUserVideoEnabled(me, (byte) 0, channel);
			}
		});
		return 0;
	}

	@Implementation
	protected int tbconfStopVideo(final int channel) {
		self.ModifyVideoStatus(channel, VIDEO_REQ | VIDEO_ON, 0);
		post(new Event() {
			public void fire(TBConfModuleSink s) {
				s.OnMyVideoStatusChanged((byte) 0, channel, VIDEO_DEV | VIDEO_REQ | VIDEO_ON, VIDEO_DEV);
				s.OnMyVideoDisabled((byte) 0, channel);
			}
		});
		final CTBUserEx me = self;
		broadcast(meeting, this, new Event() {
			public void fire(TBConfModuleSink s) {
				s.OnUserVideoDisabled(me, (byte) 0, channel, false);
			}
		});
		return 0;
	}

	// ---- remote video ----

	@Implementation
	protected int MobileSubscribeUserVideo(final short uid, final int channel, final byte type) {
		CTBUserEx user = meeting == null ? null : meeting.user(uid);
		final int result = user != null && user.IsVideoEnabled(channel) ? 0 : 1;
		if (result == 0) {
			subscribed.add(uid);
		}
		post(new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfMobileMediaEv_OnRecvSubVideoResult(uid, channel, type, result);
			}
		});
		return 0;
	}

	@Implementation
	protected int MobileUnSubscribeUserVideo(short uid, int channel) {
		subscribed.remove(Short.valueOf(uid));
		return 0;
	}

	@Implementation
	protected int MediaStartPlayVideo(short uid, int isSub, int position, VideoPlayConfigure param) {
		return 0;
	}

	@Implementation
	protected int MediaUpdateRenderWindow(Surface surface, short uid, int isLocal, int width, int height) {
		return 0;
	}

	// ---- sync and whiteboard ----

	@Implementation
	protected TBSyncInfo tbconfGetSyncInfo() {
		return syncInfo;
	}

	@Implementation
	protected TBSyncInfo tbantGetMySyncInfo() {
		return syncInfo;
	}

	/** Moves this client to the module, document and page given; the meeting hears of the change. */
	@Implementation
	protected int tbconfSetSyncInfo(TBSyncInfo info) {
		if (meeting == null || info == null) {
			return 1;
		}
		final TBSyncInfo old = copy(syncInfo);
		syncInfo.nModuleType = info.nModuleType;
		syncInfo.nDocId = info.nDocId;
		syncInfo.nPageId = info.nPageId;
		final TBSyncInfo now = copy(syncInfo);
		broadcast(meeting, null, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbConfSink_OnSyncInfoChanged(old, now);
			}
		});
		return 0;
	}

	@Implementation
	protected int tbantAddWhiteboardPage() {
		if (meeting == null) {
			return 1;
		}
		Whiteboard wb = board(meeting);
		final int page;
		synchronized (wb) {
			if (wb.pages.size() >= 20) {
				return 6;
			}
			page = wb.nextPage++;
			wb.pages.add(page);
			wb.strokes.put(page, new ArrayList<CTBAntObj>());
		}
		final TBSyncInfo old = copy(syncInfo);
		syncInfo.nModuleType = WB_MODULE;
		syncInfo.nDocId = WB_DOC;
		syncInfo.nPageId = page;
		final TBSyncInfo now = copy(syncInfo);
		broadcast(meeting, null, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbAntSink_OnAntPageAdd(WB_MODULE, WB_DOC, page);
				s.TbConfSink_OnSyncInfoChanged(old, now);
			}
		});
		return 0;
	}

	private static TBSyncInfo copy(TBSyncInfo info) {
		TBSyncInfo c = new TBSyncInfo();
		c.nModuleType = info.nModuleType;
		c.nDocId = info.nDocId;
		c.nPageId = info.nPageId;
		c.showRegion = new android.graphics.Rect(info.showRegion);
		c.zoomRate = info.zoomRate;
		return c;
	}

	@Implementation
	protected int tbantGetDocCount() {
		if (meeting == null) {
			return 0;
		}
		Whiteboard wb = board(meeting);
		return (wb.pages.isEmpty() ? 0 : 1) + wb.pictures.size();
	}

	@Implementation
	protected int tbantIsSuperSharingDocsAmount() {
		return tbantGetDocCount();
	}

	@Implementation
	protected ArrayList<CAntThumbnail> tbantGetDocList() {
		ArrayList<CAntThumbnail> list = new ArrayList<CAntThumbnail>();
		if (meeting != null && !board(meeting).pages.isEmpty()) {
			CAntThumbnail t = new CAntThumbnail();
			t.moduleType = WB_MODULE;
			t.docId = WB_DOC;
			t.pageId = board(meeting).pages.get(0);
			t.curPageId = syncInfo.nPageId;
			t.name = "whiteboard";
			list.add(t);
		}
		return list;
	}

	@Implementation
	protected ArrayList<CAntThumbnail> tbantGetPageList(int docId, int mode) {
		ArrayList<CAntThumbnail> list = new ArrayList<CAntThumbnail>();
		if (meeting != null) {
			for (int page : board(meeting).pages) {
				CAntThumbnail t = new CAntThumbnail();
				t.moduleType = mode;
				t.docId = docId;
				t.pageId = page;
				t.curPageId = page;
				list.add(t);
			}
		}
		return list;
	}

	@Implementation
	protected long tbantGetPageHandleByPageId(int docId, int pageId, int mode) {
		return pageId;
	}

	@Implementation
	protected CAntPageInfo tbantGetPageInfoByHandle(long handle) {
		CAntPageInfo info = new CAntPageInfo();
		info.nWidth = 14400;
		info.nHeight = 10800;
		info.nPixWidth = 1000;
		info.nPixHeight = 750;
		return info;
	}

	/** Adds a stroke to the shown page; the others see it. Returns its index. */
	@Implementation
	protected int tbantAddStroke(final CTBAntObj stroke) {
		if (meeting == null || syncInfo.nModuleType != WB_MODULE) {
			return -1;
		}
		List<CTBAntObj> page = board(meeting).strokes.get(syncInfo.nPageId);
		// kept by value: the app reuses its stroke object for the next stroke
		final CTBAntObj kept = new CTBAntObj();
		kept.nThisKind = stroke.nThisKind;
		kept.nColorPen = stroke.nColorPen;
		kept.nPenWidth = stroke.nPenWidth;
		kept.sUid = stroke.sUid;
		kept.szDisplayname = stroke.szDisplayname;
		kept.nRemoteCreateIndex = stroke.nRemoteCreateIndex;
		kept.ptCur = new CPointTrack(stroke.ptCur.x, stroke.ptCur.y);
		for (CPointTrack p : stroke.pointList) {
			kept.pointList.add(new CPointTrack(p.x, p.y));
		}
		page.add(kept);
		final int pageId = syncInfo.nPageId;
		final CTBAntObjText text = new CTBAntObjText();
		text.nThisKind = kept.nThisKind;
		text.nColorPen = kept.nColorPen;
		text.nPenWidth = kept.nPenWidth;
		text.pointList = kept.pointList;
		text.sUid = self.uid;
		broadcast(meeting, this, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbAntSink_OnAntStrokeAdd(WB_DOC, 0, pageId, text);
			}
		});
		return page.size();
	}

	@Implementation
	protected int tbantAppendStroke(CTBAntObj stroke) {
		return 0;
	}

	@Implementation
	protected int tbantGetStrokeCount(long page) {
		List<CTBAntObj> strokes = meeting == null ? null : board(meeting).strokes.get((int) page);
		return strokes == null ? 0 : strokes.size();
	}

	@Implementation
	protected int tbantClearAllStroke() {
		if (meeting == null) {
			return 1;
		}
		List<CTBAntObj> page = board(meeting).strokes.get(syncInfo.nPageId);
		if (page != null) {
			page.clear();
		}
		final int pageId = syncInfo.nPageId;
		broadcast(meeting, this, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbAntSink_OnAntPageClearscreen(WB_DOC, 0, pageId);
			}
		});
		return 0;
	}

	/** Shares a picture as a new document. */
	@Implementation
	protected int tbantSharePicture(String path, int mode, int height) {
		if (meeting == null || path == null) {
			return 1;
		}
		final int doc;
		synchronized (board(meeting)) {
			board(meeting).pictures.add(path);
			doc = WB_DOC + board(meeting).pictures.size();
		}
		broadcast(meeting, null, new Event() {
			public void fire(TBConfModuleSink s) {
				s.TbAntSink_OnAntDocAdd(3, doc);
			}
		});
		return 0;
	}
}
