/*
 * An eagerly created singleton that owns the one VideoUIModuleConfig shared by the video classes;
 * its init and uninit calls forward to that config.
 */
package renmelio.core.video.module;

public class TBUIVideoModel {

	private static TBUIVideoModel singleton;
	private VideoUIModuleConfig mVideoUIModuleConfig = null;

	public VideoUIModuleConfig getVideoUIModuleConfig()
	{
		return mVideoUIModuleConfig;
	}

	public static TBUIVideoModel getInstance()
	{
		return singleton;
	}
	
	static {
        singleton = new TBUIVideoModel();
	}
	
	private TBUIVideoModel()
	{
		mVideoUIModuleConfig = new VideoUIModuleConfig();  
	}

	public void initModule()
	{        
		mVideoUIModuleConfig.initModule();
	}

	public void unInitModule()
	{
		mVideoUIModuleConfig.unInitModule(); 
    }
}
