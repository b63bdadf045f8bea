package renmelio.core.edu.edumacro;

/**
 * Meeting states as short codes 0 to 3; the state values in the education listener are expected to
 * match these.
 */
public class EConferenceStatus
{
// EDU <span name="会议状态">**会议状态**</span>
//
// |枚举值|功能详述|
// |-----------|--------------------|
// | ECS_FORBIDDEN |**0**禁止发言|
// | ECS_TIME_TO_REST |**1**休息时间|
// | ECS_START |**2**开始上课|
// | ECS_DONE |**3**结束上课|
	
	public static final short ECS_FORBIDDEN = 0;
	public static final short ECS_TIME_TO_REST = 1;
	public static final short ECS_START = 2;
	public static final short ECS_DONE = 3; 
}
