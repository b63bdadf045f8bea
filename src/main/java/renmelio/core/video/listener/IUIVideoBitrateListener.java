/*
 * Bitrate callbacks: two checks that return a boolean, one for raising and one for lowering the
 * bitrate, plus a camera-open notice.
 */
package renmelio.core.video.listener;

public interface IUIVideoBitrateListener {
	boolean UIVideoBitrate_OnCheckUpBitrateChangeBitrate(int nBitrate, int nCurBitrate, int nCurVideoFrameRate);
	boolean UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(int nBitrate, String strTip, int nCurVideoFrameRate);
	void UIVideoBitrate_OnCameraOpenEnabled(boolean isOpen);
}
