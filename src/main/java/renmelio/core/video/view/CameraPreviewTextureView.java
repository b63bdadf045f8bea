/*
 * A TextureView that opens an android.hardware.Camera by facing, picks a supported preview size,
 * draws the preview into its own SurfaceTexture, and reports opening, preview start, stop and
 * rotation changes to a VideoListener. The camera can open before or after the surface is ready:
 * startPreview waits until surfaceReady is set, and onSurfaceTextureAvailable finishes the start.
 * When the surface is destroyed while the camera is open, the camera is closed and pendingOpen is
 * set, so the next available surface reopens it. setPreviewOrientation rotates the on-screen
 * preview, while displayOrientation, which comes from the sensor listener when autoRotate is on or
 * from the screen rotation otherwise, is reported through onUpdateSpinDegree. Results use int
 * codes: 0 for success, 1 for a null config, 2 when already open, 3 when the size is unchanged, 4
 * when there is no camera, and 5 when the camera is not open.
 */
package renmelio.core.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.callback.VideoListener;
import renmelio.core.video.camera.CameraConfig;
import renmelio.core.video.module.UpdateCameraConfig;

@TargetApi(14)
public class CameraPreviewTextureView extends TextureView implements TextureView.SurfaceTextureListener,
        CameraPreviewSink {
    /**
     * Created in the constructor; it is enabled only while autoRotate is on and a surface has been
     * available, and it is disabled again when the surface is destroyed.
     */
    private OrientationListener orientationListener;

    /**
     * True from camera.startPreview until stopCameraPreview, and used to avoid starting or
     * stopping the preview twice.
     */
    private boolean previewing;
    /**
     * Starts at 1 and is replaced by openCameraById; it is used for CameraInfo lookups in the
     * orientation math and for reopening after the surface returns.
     */
    private int cameraId;

    /**
     * Degrees last passed to setDisplayOrientation, or -1 after the preview is stopped or the
     * camera released.
     */
    private int previewOrientation;
    /**
     * Last device orientation from the sensor, snapped to 0, 90, 180 or 270, or -1 before the
     * first reading.
     */
    private int displayRotation;
    /**
     * Rotation last computed or reported to the callback, or -1 before the first computation.
     */
    private int displayOrientation;

    private boolean cameraOpened;
    private boolean surfaceReady;
    /**
     * Set when the surface is destroyed while the camera is open, so that the next available
     * surface reopens it; close clears it so that it does not.
     */
    private boolean pendingOpen;
    private CameraConfig cameraConfig;
    /**
     * cameraConfig is the live configuration, whose width and height are overwritten with the size
     * actually chosen; cameraConfigCopy is the single object getCameraConfig fills and returns.
     */
    private CameraConfig cameraConfigCopy;

    private SurfaceTexture surfaceTexture;

    private Camera camera;
    private VideoListener callback;

    private Logger logger;

    public CameraPreviewTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        orientationListener = null;
        previewing = false;
        cameraId = 1;
        previewOrientation = -1;
        displayRotation = -1;
        displayOrientation = -1;
        cameraOpened = false;
        surfaceReady = false;
        pendingOpen = false;
        cameraConfig = new CameraConfig();
        cameraConfigCopy = new CameraConfig();
        logger = LoggerFactory.getLogger(CameraPreviewTextureView.class);
        setSurfaceTextureListener(this);
        // This texture is replaced when onSurfaceTextureAvailable delivers the surface, which is
        // the one startPreview uses.
        surfaceTexture = getSurfaceTexture();
        orientationListener = new OrientationListener(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public CameraPreviewTextureView(Context content) {
        this(content, null);
    }

    public CameraPreviewTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int openCamera(CameraConfig config) {
        if (config == null) {
            return 1;
        }

        if (cameraOpened) {
            return 2;
        }

        // The config is copied before a camera id is chosen; a facing value other than 0 or 1
        // leaves the id at -1, so openCameraById opens nothing but this method still returns 0.
        cameraConfig.copyFrom(config);
        int cameraId = -1;
        // If the requested facing is missing, the other facing is tried, so a device with only a
        // back camera still opens one when asked for the front.
        if (config.facing == 1) {
            cameraId = findFrontCameraId();
            if (-1 == cameraId) {
                logger.error("openCamera( CameraConfig config ): no CAMERA_FACING_FRONT, change to open back  ");
                cameraId = findBackCameraId();
            }
        } else if (config.facing == 0) {
            cameraId = findBackCameraId();
            if (-1 == cameraId) {
                logger.error("openCamera( CameraConfig config ): no CAMERA_FACING_BACK, change to open front  ");
                cameraId = findFrontCameraId();
            }
        }
        // A failed open is reported only through onCameraOpenEnabled(false) and getCameraStatus;
        // the return value is still 0.
        openCameraById(cameraId);
        return 0;
    }

    @Override
    public int close() {
        // Clearing pendingOpen here stops the next onSurfaceTextureAvailable from reopening the
        // camera.
        pendingOpen = false;
        closeCamera();
        return 0;
    }

    @Override
    public int updateCamera(CameraConfig config) {
        if (config == null) {
            return 1;
        }

        // The old size is saved before copyFrom overwrites it, so that a request for the same size
        // can be recognised.
        int oldWidth = cameraConfig.width;
        int oldHeight = cameraConfig.height;
        cameraConfig.copyFrom(config);
        if (UpdateCameraConfig.isUpdateCamera(config.changeType)) {
            // A camera change releases the camera and reopens it from the new config; cameraOpened
            // is cleared first so that openCamera does not return 2.
            releaseCamera();
            cameraOpened = false;
            return openCamera(cameraConfig);
        }

        // Every other kind of change needs an open camera; the config has still been copied before
        // 5 is returned.
        if (!cameraOpened) {
            return 5;
        }

        // An unchanged size returns 3 without restarting the preview.
        if (UpdateCameraConfig.isUpdateResolution(config.changeType)) {
            // The old size is the size actually in use, so if 640x480 was requested but 320x240
            // chosen, asking for 640x480 again restarts the preview instead of returning 3.
            if (oldWidth == config.width && oldHeight == config.height) {
                return 3;
            }

            // The restart picks its size from cameraConfig, which now holds the requested size,
            // and it falls back again if that size is not supported.
            stopCameraPreview();
            logger.debug("updateCamera ,UpdateResolution, _startCamera()");
            startCameraPreview();
        } else if (UpdateCameraConfig.isUpdateDegree(config.changeType)) {
            // Only the first matching change type is handled; for a degree change, config.rotation
            // goes straight to the callback if it differs from the current value.
            notifyDisplayOrientation(config.rotation);
        } else if (UpdateCameraConfig.isUpdateMonitorOriention(config.changeType)) {
            cameraConfig.autoRotate = config.autoRotate;
            // With autoRotate on, the last sensor reading is used (nothing happens if there is
            // none yet); with it off, the current screen rotation is used.
            if (cameraConfig.autoRotate) {
                applyDisplayRotation(displayRotation);
            } else {
                applyCameraRotation(getDisplayRotation(getContext()));
            }

            // Without a surface the listener is left alone, and onSurfaceTextureAvailable sets it
            // up later from the same flag.
            if (surfaceReady) {
                updateOrientationListener();
            }
        }

        return 0;
    }


    @Override
    public CameraConfig getCameraConfig() {
        // Callers get a copy, so changing it does not touch the live config, but every call
        // refills and returns the same object.
        cameraConfigCopy.copyFrom(cameraConfig);
        return cameraConfigCopy;
    }

    @Override
    public boolean getCameraStatus() {
        return cameraOpened;
    }

    @Override
    public int getPreviewOrientation() {
        return previewOrientation;
    }

    @Override
    public void setCallBack(VideoListener callback) {
        this.callback = callback;
    }


    @Override
    public int setPreviewCallbackWithBuffer(Camera.PreviewCallback cb, byte[] buffer) {
        // Returns 4 when no camera is open; errors from the camera calls are only logged, and 0 is
        // still returned.
        if (camera == null) {
            return 4;
        }

        try {
            camera.addCallbackBuffer(buffer);
            camera.setPreviewCallback(cb);
        } catch (Exception e) {
            logger.error("Error setPreviewCallbackWithBuffer: " + e.getMessage());
        }

        return 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        logger.debug("onSurfaceTextureAvailable, int width, int height: " + width + ", " + height);
        // The listener is enabled or disabled from autoRotate as soon as any surface exists.
        updateOrientationListener();

        surfaceReady = true;
        this.surfaceTexture = surface;

        // The camera was opened before the surface existed, so its orientation is set and the
        // deferred preview starts now.
        if (cameraOpened) {
            setPreviewOrientation();
            updateDisplayOrientation();
            startPreview();
        } else if (pendingOpen) {
            // The camera was closed when the previous surface was destroyed, and it reopens with
            // the same camera id.
            openCameraById(cameraId);
        }

        pendingOpen = false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        logger.debug("onSurfaceTextureSizeChanged, int width, int height: " + width + ", " + height);
        this.surfaceTexture = surface;
        surfaceReady = true;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logger.debug("onSurfaceTextureDestroyed");
        disableOrientationDetector();
        this.surfaceTexture = null;
        // pauseCamera closes the camera and sets pendingOpen, so the preview resumes when the
        // surface comes back.
        pauseCamera();
        surfaceReady = false;
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void closeCamera() {
        logger.debug("close camera");
        releaseCamera();
        cameraOpened = false;
        logger.debug("close camera,leave");
    }

    private void openCameraById(int cameraId) {
        // Does nothing when a camera is already open or the lookup found no camera (-1).
        if (cameraOpened || -1 == cameraId) {
            return;
        }

        this.cameraId = cameraId;
        try {
            // Camera.open throws RuntimeException when the camera is in use or cannot be opened;
            // that is reported to the callback as disabled.
            camera = Camera.open(cameraId);
            logger.debug("_openCamera," + camera + ",cameraId," + cameraId);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onCameraOpenEnabled(false);
            }
            camera = null;
            logger.error("_openCamera,mCamera = null;");
            return;
        }
        logger.debug("_openCamera,_startCamera()");
        // startCameraPreview may release the camera when it fails, so cameraOpened is set only if
        // the camera is still there.
        startCameraPreview();
        if (camera != null) {
            cameraOpened = true;
        }
    }

    @TargetApi(9)
    private int findFrontCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            // Facing 1 is CAMERA_FACING_FRONT and 0 is CAMERA_FACING_BACK; the first matching
            // index is returned, or -1 if there is none.
            if (cameraInfo.facing == 1) {
                return i;
            }
        }
        return -1;
    }

    @TargetApi(9)
    public int findBackCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == 0) {
                return i;
            }
        }
        return -1;
    }

    private void pauseCamera() {
        if (cameraOpened) {
            // This is only reached when cameraOpened is true, so pendingOpen becomes true.
            pendingOpen = cameraOpened;
            closeCamera();
        }
    }

    private void releaseCamera() {
        logger.debug("_releaseCamera");

        if (camera != null) {
            // The preview is stopped first, which also fires onVideoStop, and then the camera is
            // released.
            if (previewing) {
                stopCameraPreview();
            }

            previewOrientation = -1;

            try {
                camera.release();
            } catch (Exception e) {
                logger.error("Error setPreviewCallbackWithBuffer: " + e.getMessage());
            }
            camera = null;

            logger.debug("_releaseCamera,leave");
        }
    }

    private boolean stopCameraPreview() {
        if (!previewing) {
            logger.error("_stopCameraPreview, not preview camera");
            return false;
        }

        if (null == camera) {
            logger.error("_stopCameraPreview, null==camera");
            return false;
        }

        try {
            // An exception from stopPreview is only logged; the state still becomes not previewing
            // and the callback is still told that the video stopped.
            camera.stopPreview();
        } catch (Exception e) {
            logger.error("Error stopPreview: " + e.getMessage());
        }
        if (callback != null) {
            callback.onVideoStop();
        }
        previewing = false;
        previewOrientation = -1;
        logger.debug("_stopCameraPreview,sucess");
        return true;
    }

    private void startCameraPreview() {
        if (previewing) {
            logger.error("_startCamera, has preview camera, please stop camera preview");
            return;
        }

        logger.debug("_startCamera");
        if (null == camera) {
            logger.error("_startCamera null == mCamera");
            return;
        }

        boolean isFind = false;
        Camera.Parameters p = null;
        try {
            p = camera.getParameters();
        } catch (RuntimeException e) {
            // If the parameters cannot be read, the camera is released and reported as disabled,
            // but cameraOpened is not changed here.
            camera.release();
            camera = null;
            if (callback != null) {
                callback.onCameraOpenEnabled(false);
            }
            logger.error("Camera.Parameters RuntimeException" + e.getLocalizedMessage());
            return;
        }
        if (p == null) {
            logger.error("_startCamera null == p");
            return;
        }

        // The fallback starts at 1920x1080 and moves to each listed size that is smaller in either
        // dimension. With sizes 1280x720, 640x480 and 320x240 and a request of 800x600, it ends at
        // 320x240; with 640x480 then 1920x1080, it stays at 640x480. The loop stops at an exact
        // match, so only sizes before the match are considered.
        int maxWidth = 1920;
        int maxHeight = 1080;
        for (Camera.Size dymSize : p.getSupportedPreviewSizes()
                ) {
            if (maxWidth > dymSize.width || maxHeight > dymSize.height) {
                maxWidth = dymSize.width;
                maxHeight = dymSize.height;
            }
            if (dymSize.width == cameraConfig.width && dymSize.height == cameraConfig.height) {
                isFind = true;
                break;
            }
            logger.debug("camera size," + dymSize.width + "," + dymSize.height);
        }

        // If no size is smaller in either dimension than 1920x1080, the fallback stays at
        // 1920x1080 even when that size is not in the list.
        if (!isFind) {
            cameraConfig.width = maxWidth;
            cameraConfig.height = maxHeight;
        }
        p.setPreviewSize(cameraConfig.width, cameraConfig.height);
        try {
            camera.setParameters(p);
        } catch (RuntimeException e) {
            // When the chosen size is rejected, 352x288 is retried. A second failure releases the
            // camera, as a failed setPreviewTexture does.
            cameraConfig.width = 352;
            cameraConfig.height = 288;
            p.setPreviewSize(cameraConfig.width, cameraConfig.height);
            try {
                camera.setParameters(p);
            } catch (RuntimeException e2) {
                camera.release();
                camera = null;
                cameraOpened = false;
                if (callback != null) {
                    callback.onCameraOpenEnabled(false);
                }
                logger.error("Camera.setParameters RuntimeException" + e2.getLocalizedMessage());
                return;
            }
        }
        logger.debug("_startCamera,mCameraConfig.width , mCameraConfig.height: " + cameraConfig.width + "," + cameraConfig.height);

        // The orientation is set before the preview starts, and onCameraOpenEnabled(true) fires
        // even if startPreview waits for the surface.
        setPreviewOrientation();
        updateDisplayOrientation();
        startPreview();
        if (this.callback != null) {
            callback.onCameraOpenEnabled(true);
        }

        logger.debug("_startCamera,leave");
    }

    private void startPreview() {
        if (null == camera) {
            logger.error("_startPreview, mcamera == null");
            return;
        }

        // Returns quietly without a surface, because onSurfaceTextureAvailable calls this again
        // once the surface exists.
        if (!surfaceReady || previewing) {
            return;
        }

        // call setPreviewTexture() before startPreview()
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
            logger.error("Error starting camera preview: " + e.getMessage());
            // A texture that cannot be attached releases the camera and marks it closed, the same
            // as the second setParameters failure.
            camera.release();
            camera = null;

            cameraOpened = false;
            if (callback != null) {
                callback.onCameraOpenEnabled(false);
            }
            return;
        }

        camera.startPreview();

        previewing = true;
        if (callback != null) {
            // Reports the size actually chosen and the current displayOrientation, or 0 if it has
            // not been computed yet.
            callback.onCameraPreview(cameraConfig.width, cameraConfig.height, displayOrientation != -1 ? displayOrientation : 0);
        }
    }

    private void setPreviewOrientation() {
        // Below API 14, setDisplayOrientation cannot be called while the preview runs, so it is
        // skipped then.
        if (Build.VERSION.SDK_INT < 14) {
            if (previewing) {
                return;
            }
        }

        if (null == camera) {
            return;
        }

        int displayRotation = getDisplayRotation(getContext());
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        logger.debug("_setPreviewOrientation, _getDisplayRotation, CameraInfo.orientation: " + displayRotation + "," + cameraInfo.orientation);
        int result;
        // Front camera, orientation 270 and display 90: (360 - (90 + 270) % 360) % 360 = 0. Back
        // camera, orientation 90 and display 0: (90 - 0 + 360) % 360 = 90; the outer modulo turns
        // 360 into 0.
        if (cameraInfo.facing == 1) {
            // compensate the mirror
            result = (360 - (displayRotation + cameraInfo.orientation) % 360) % 360;
        } else {
            // back-facing
            result = (cameraInfo.orientation - displayRotation + 360) % 360;
        }
        logger.debug("_setPreviewOrientation, _getDisplayRotation, result: " + result);
        previewOrientation = result;
        logger.debug("_setPreviewOrientation, setDisplayOrientation: " + result);
        camera.setDisplayOrientation(result);
    }

    private void updateDisplayOrientation() {
        // With autoRotate on and a sensor reading present, the sensor angle is used; otherwise the
        // screen rotation is used. The value is stored without notifying the callback, so only
        // later differences are reported.
        if (displayRotation != -1 && cameraConfig.autoRotate) {
            displayOrientation = calcPreviewOrientation(displayRotation);
        } else {
            displayOrientation = calcDisplayOrientation(getDisplayRotation(getContext()));
        }
    }

    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;  // We keep the last known orientation

            int newOrientation = 0;
            // Snaps the angle: 351-359 and 0-9 become 0, 81-99 become 90, 171-189 become 180, and
            // 261-279 become 270. Angles in between, such as 120, are ignored, so the rotation
            // changes only near the four positions; 85 gives 90.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {
                    newOrientation = 90;
                } else {
                    if (orientation > 170 && orientation < 190) {
                        newOrientation = 180;
                    } else {
                        if (orientation > 260 && orientation < 280) {
                            newOrientation = 270;
                        } else return;
                    }
                }
            } else {
                newOrientation = 0;
            }

            // The callback is reached only when the snapped angle changes, so small movements
            // inside a zone send nothing.
            if (displayRotation != newOrientation) {
                displayRotation = newOrientation;
                applyDisplayRotation(displayRotation);
            }
        }
    }

    private int getDisplayRotation(Context context) {
        int angle = 0;
        // Maps the Surface rotation constants to degrees; below API 8 the result is always 0.
        if (Build.VERSION.SDK_INT < 8) {
            angle = 0;
        } else {
            switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    angle = 0;
                    break;
                case Surface.ROTATION_90:
                    angle = 90;
                    break;
                case Surface.ROTATION_180:
                    angle = 180;
                    break;
                case Surface.ROTATION_270:
                    angle = 270;
                    break;
            }
        }
        return angle;
    }

    private void applyCameraRotation(int cameraRotation) {
        notifyDisplayOrientation(calcDisplayOrientation(cameraRotation));
    }

    private int calcDisplayOrientation(int cameraRotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int result;
        // Front camera, orientation 270 and rotation 90: (270 + 90) % 360 = 0; back camera,
        // orientation 90 and rotation 90: (90 - 90 + 360) % 360 = 0. It is used with screen
        // rotations, and calcPreviewOrientation uses the opposite signs.
        if (info.facing == 1) {
            result = (info.orientation + cameraRotation) % 360;
        } else {  // back-facing
            result = (info.orientation - cameraRotation + 360) % 360;
        }
        return result;
    }

    private void applyDisplayRotation(int displayRotation) {
        // -1 means no sensor reading has arrived yet, so there is nothing to report.
        if (-1 == displayRotation) {
            return;
        }

        notifyDisplayOrientation(calcPreviewOrientation(displayRotation));
    }

    private int calcPreviewOrientation(int displayRotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int result;
        // Front camera, orientation 270 and a sensor angle of 90: (270 - 90 + 360) % 360 = 180;
        // back camera, orientation 90 and angle 90: (90 + 90) % 360 = 180.
        if (info.facing == 1) {
            result = (info.orientation - displayRotation + 360) % 360;
        } else {  // back-facing
            result = (info.orientation + displayRotation) % 360;
        }
        return result;
    }

    private void notifyDisplayOrientation(int orientation) {
        // Nothing is reported while the camera is closed or when the value has not changed.
        if (!cameraOpened || orientation == displayOrientation) {
            return;
        }

        // The stored value is updated only when a callback is set, so without a callback
        // displayOrientation keeps its old value.
        if (callback != null) {
            displayOrientation = orientation;
            callback.onUpdateSpinDegree(displayOrientation);
        }
    }

    private void updateOrientationListener() {
        if (cameraConfig.autoRotate) {
            enableOrientationDetector();
        } else {
            disableOrientationDetector();
        }
    }

    private void enableOrientationDetector() {
        // On devices without a usable sensor this is only logged, and the listener stays off.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            logger.error("_enableOrientationDetector,  Cannot detect orientation");
        }
    }

    private void disableOrientationDetector() {
        orientationListener.disable();
    }
}
