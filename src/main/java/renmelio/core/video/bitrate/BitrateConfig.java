/*
 * Mutable holder for seven bitrate-check integers, which are handed field by field to
 * ConfCheckBitrate.
 */
package renmelio.core.video.bitrate;

public class BitrateConfig {
	public int startLevel = 8;
	public int stepCount = 2;
	public int intervalSec = 30;
	public int maxLevel = 8;
	public int minStep = 2;
	public int maxRate = 16;
	public int defaultRate = 8;
}
