/*
 * Keeps the shared capture configuration: three configuration structs created once and handed out
 * by reference, a BitrateConfig built on first use, a bit field of flags and several booleans.
 * parseConfig reads booleans from a JSON string and returns only the orientation setting, as text,
 * in a map. reset restores the flag and boolean defaults but leaves the configuration structs
 * untouched, so values written into them by other classes survive it.
 */
package renmelio.core.video.capture;

import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoPlayConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.core.video.bitrate.BitrateConfig;

public class CaptureConfigHolder {

    private long flags;
    private boolean supportMultiVideos;
    private boolean flagD;
    private boolean showDisplayName;
    private boolean flagE;
    private boolean monitorOrientation;

    private CapVideoConfigure capConfig;
    private VideoSrcConfigure srcConfig;
    private VideoPlayConfigure playConfig;

    private BitrateConfig extConfig;

    public CaptureConfigHolder() {
        capConfig = new CapVideoConfigure();
        srcConfig = new VideoSrcConfigure();
        playConfig = new VideoPlayConfigure();
        extConfig = null;
    }

    public void reset() {
        flags = 0;
        // After reset, bit 0x80 is the only bit set.
        flags |= 0x80;
        supportMultiVideos = true;
        flagD = false;
        showDisplayName = true;
        flagE = false;
        monitorOrientation = false;
    }

    public void clearFlags() {
        flags = 0;
    }

    public boolean isSupportMultiVideos() {
        return supportMultiVideos;
    }

    /**
     * Removal runs before addition, so a bit named in both masks ends up set: with flags 0x80,
     * remove 0x80 and add 0x80 the result is still 0x80.
     */
    public void updateFlags(long remove, long add) {
        // clear flags
        flags = flags & ~remove;
        // set flags
        flags = flags | add;
    }

    public Map<String, String> parseConfig(String jsonSupportMultiVideos) throws JSONException {
        Map<String, String> ret = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject(jsonSupportMultiVideos);
        Iterator<String> itr = jsonObj.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            // Keys are matched exactly as spelled here, and any other key is ignored; a value that
            // getBoolean cannot read as a boolean throws JSONException, and fields already set by
            // earlier keys keep their new values.
            if (key.equals("supportMuiltVideos")) {
                supportMultiVideos = jsonObj.getBoolean(key);
            } else if (key.equals("showDisplayname")) {
                showDisplayName = jsonObj.getBoolean(key);
            } else if (key.equals("bIsMonitorOriention")) {
                monitorOrientation = jsonObj.getBoolean(key);
                // Only this key goes into the returned map, as the text "true" or "false", so an
                // empty map means the JSON had no orientation key.
                ret.put("bIsMonitorOriention", "" + monitorOrientation);
            }
        }
        return ret;
    }

    public CapVideoConfigure getCapConfig() {
        return capConfig;
    }

    public VideoSrcConfigure getSrcConfig() {
        return srcConfig;
    }

    public BitrateConfig getExtConfig() {
        // Created on the first call; every later call returns that same instance.
        if (null == extConfig) {
            extConfig = new BitrateConfig();
        }
        return extConfig;
    }

    public boolean isMonitorOrientation() {
        return monitorOrientation;
    }
}
