package renmelio.core.video.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import renmelio.core.video.callback.VideoListener;
import renmelio.core.video.camera.CameraConfig;

/**
 * The own camera's view: a camera preview that reports its start, stop, frames, opening and
 * rotation to the capture listener, which encodes and sends them.
 */
public class LocalVideoView extends FrameLayout implements VideoListener, Camera.PreviewCallback {

	public interface CaptureListener {
		void onPreviewStarted(int width, int height, int fps);

		void onPreviewStopped();

		void onPreviewFrame(byte[] data);

		void onCameraOpenEnabled(boolean enabled);

		void onSpinDegreeChanged(int spinDegree);
	}

	private final CameraPreviewTextureView preview;
	private CameraConfig cameraConfig = new CameraConfig();
	private CaptureListener sink = null;
	private boolean bind = false;
	private boolean mute = false;

	public LocalVideoView(Context context) {
		super(context);
		preview = new CameraPreviewTextureView(context);
		preview.setCallBack(this);
		addView(preview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isBind() {
		return bind;
	}

	public void setIsBind(boolean bind) {
		this.bind = bind;
	}

	public void setLocalvideoPreviewSink(CaptureListener sink) {
		this.sink = sink;
	}

	public CameraConfig getCameraConfig() {
		return cameraConfig;
	}

	/** Opens the camera with this configuration. */
	public void setCameraConfig(CameraConfig config) {
		cameraConfig = config;
		preview.openCamera(config);
	}

	public boolean getCameraStatus() {
		return preview.getCameraStatus();
	}

	/** Frames of this size go to the capture listener from now on. */
	public void setEncodeSize(int width, int height) {
		preview.setPreviewCallbackWithBuffer(this, new byte[width * height * 3 / 2]);
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void resize(int width, int height) {
		cameraConfig.width = width;
		cameraConfig.height = height;
		preview.updateCamera(cameraConfig);
	}

	public void closeCamera() {
		preview.close();
	}

	public void onUnbind() {
		preview.close();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (sink != null && !mute) {
			sink.onPreviewFrame(data);
		}
		if (camera != null) {
			camera.addCallbackBuffer(data);
		}
	}

	@Override
	public void onCameraPreview(int width, int height, int orientation) {
		if (sink != null) {
			sink.onPreviewStarted(width, height, cameraConfig.frameRate);
		}
	}

	@Override
	public void onUpdateSpinDegree(int spinDegree) {
		if (sink != null) {
			sink.onSpinDegreeChanged(spinDegree);
		}
	}

	@Override
	public void onVideoStop() {
		if (sink != null) {
			sink.onPreviewStopped();
		}
	}

	@Override
	public void onCameraOpenEnabled(boolean enabled) {
		if (sink != null) {
			sink.onCameraOpenEnabled(enabled);
		}
	}
}
