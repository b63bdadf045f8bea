/*
 * Holds the settings used to open a camera preview: facing, size, frame rate and rotation, plus a
 * changeType flag that copyFrom resets to 0 while copying every other field.
 */
package renmelio.core.video.camera;

public class CameraConfig {
    public int facing;
    public int width;
    public int height;
    public int frameRate;
    public boolean autoRotate;
    public int rotation;

    public int changeType;

    /**
     * Defaults to the front camera at 320x240 with no rotation, and frameRate and changeType stay
     * 0.
     */
    public CameraConfig() {
        facing = 1;  // front camera: 1
        width = 320;
        height = 240;
        rotation = 0;
        autoRotate = false;
    }

    public void copyFrom(CameraConfig config) {
        autoRotate = config.autoRotate;
        rotation = config.rotation;
        facing = config.facing;
        changeType = 0;
        frameRate = config.frameRate;
        width = config.width;
        height = config.height;
    }
}
