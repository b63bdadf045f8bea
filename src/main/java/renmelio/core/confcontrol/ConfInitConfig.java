package renmelio.core.confcontrol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module configuration given to initModule as JSON: {"siteName", "hasHost", "module"
 * (TBConfModuleMacros bits), "talkMode"}.
 */
public class ConfInitConfig {
	private static final int DEFAULT_TALK_MODE = 0;

	public String siteName = null;
	public boolean hasHost = true;
	public int moduleId = 0;
	/** Talk mode set once the meeting is joined. */
	public int initState = DEFAULT_TALK_MODE;
	private int talkMode = DEFAULT_TALK_MODE;

	/** Returns 0, or 1 when the JSON can't be read. */
	public int parseInitConfig(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			siteName = obj.optString("siteName", null);
			hasHost = obj.optBoolean("hasHost", true);
			moduleId = obj.optInt("module", 0);
			talkMode = obj.optInt("talkMode", DEFAULT_TALK_MODE);
			initState = talkMode;
		} catch (JSONException e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	public void resetState() {
		initState = talkMode;
	}
}
