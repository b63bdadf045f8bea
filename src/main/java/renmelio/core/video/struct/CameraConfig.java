/*
 * Mutable holder for camera settings. The constructor sets defaults: front camera, 320x240, zero
 * bitrate and rotation, and orientation monitoring off. copyValue copies another instance's fields
 * into this one.
 */
package renmelio.core.video.struct;

public class CameraConfig{

    public CameraConfig(){

        facing = TBUICameraFacingType.CAMERA_FACING_FRONT;
        flag = 0;
        width = 320;
        height = 240;
        bitrate = 0;
        spinDegree = 0;
        bisMonitorOriention = false;
    }
    public void copyValue(CameraConfig configFrom){
        this.bisMonitorOriention = configFrom.bisMonitorOriention;
        this.spinDegree = configFrom.spinDegree;
        this.facing = configFrom.facing;
        // flag is reset to 0 rather than copied, so a copied config starts with no change bits
        // set.
        this.flag = 0;
        this.bitrate = configFrom.bitrate;
        this.height = configFrom.height;
        this.width = configFrom.width;
    }

    public int facing; //摄像头方向
    public int flag; //0 不修改,0x0001 修改分辨率,0x0002 修改摄像头,0x0004 修改旋转角度
    public int width; //分辨率
    public int height;
    public int bitrate; //码率
    public int spinDegree; //摄像头需要旋转的角度
    public boolean bisMonitorOriention;
}
