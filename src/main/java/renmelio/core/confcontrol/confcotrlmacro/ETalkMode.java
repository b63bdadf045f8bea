/*
 * Holds short codes for the talk mode; 0 means undefined and 1 means voice.
 */
package renmelio.core.confcontrol.confcotrlmacro;

public class ETalkMode 
{

	public static final short ETALKMODE_UNKNOW 			= 0;//未定义
	public static final short ETALKMODE_AUIDO 			= 1;//语音模式
	
}
