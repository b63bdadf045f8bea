package renmelio.sdk.listener;

/**
 * 功能描述： 讲话模式转换
 */
public interface ITBUIConfTalkModeListener {

    /**
	 * 功能描述： 接受会议讲话模式发生变化
	 * */
	public boolean TbConfTalkMode_OnRecvTalkMode(int GRoomUserTT);

}
