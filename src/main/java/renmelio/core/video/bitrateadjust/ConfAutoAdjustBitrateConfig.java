/*
 * Tunable defaults for automatic bitrate adjustment, grouped as a downlink window, an uplink
 * window and a step size. In multi-video mode VideoBitrateCheckModule passes all seven values,
 * downlink first and in field order, to TBConfMgr.ConfCheckBitrate on every check.
 */
package renmelio.core.video.bitrateadjust;

public class ConfAutoAdjustBitrateConfig {
	public int mDownStaticCount = 8; // 下行最近mDownStaticCount个统计结果，当有mDownDropStaticCount次丢包时需要降码率
	public int mDownDropStaticCount = 2; // 下行统计的丢包个数。（注：超过这个数量则满足降码率条件）
	public int mDownContinousNoDropStaticsCount = 30; // 满足这么多次连续无丢包好环境，尝试突破下行丢包门限设置的单层码率。（注：在满足这么多次连续好环境的时候会进行升码率判断，如果返回可以升码率则按setp表的递增进行码率尝试，直至达到码率上限）
	public int mUpStaticCount = 8; // 上行最近mUpStaticCount个统计结果，当有mUpDropStaticCount次丢包时需要降码率
	public int mUpDropStaticCount = 2; // 上行统计的丢包个数。（注：超过这个数量则满足降码率条件）
	public int mUpContinousNoDropStaticsCount = 16; // 满足这么多次连续无丢包好环境，尝试突破上行丢包门限设置的单层码率。（注：在满足这么多次连续好环境的时候会进行升码率判断，如果返回可以升码率则按setp表的递增进行码率尝试，直至达到码率上限）
	public int mStepBitrate = 8; // 每次突破门限后提升的码率值
}
