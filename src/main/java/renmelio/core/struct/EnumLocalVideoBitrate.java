/*
 * Short codes for the three local video bitrate levels: low, middle and high.
 */
package renmelio.core.struct;

public class EnumLocalVideoBitrate {
	public final static short EnumLocalVideoBitrate_low = 0; //低码流
	public final static short EnumLocalVideoBitrate_middle = 1;//中码流
	public final static short EnumLocalVideoBitrate_high = 2;//高码流
}
