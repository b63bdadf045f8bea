/*
 * Tests independent bits of one update flag; for example, 5 sets bits 1 and 4, so
 * isUpdateResolution and isUpdateDegree return true and the other two return false.
 */
package renmelio.core.video.module;

public class UpdateCameraConfig {

	public static boolean isUpdateResolution(int nUpdateFlag)
	{
		return (nUpdateFlag & 1) != 0;
	}
	
	public static boolean isUpdateCamera(int nUpdateFlag)
	{
		return (nUpdateFlag & 2) != 0;
	}
	
	public static boolean isUpdateDegree(int nUpdateFlag)
	{
		return (nUpdateFlag & 4) != 0;
	}
	
	public static boolean isUpdateMonitorOriention(int nUpdateFlag){
		return (nUpdateFlag & 8) != 0;

	}
}
