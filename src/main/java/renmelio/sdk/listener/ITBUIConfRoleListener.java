package renmelio.sdk.listener;

/**
 * 功能描述： 角色变化监听
 */
public interface ITBUIConfRoleListener {

    /**
     * 功能描述： 当前自身的角色
     */
    boolean TbConfRole_OnRecvSelf(short uid);

    /**
     * 功能描述： 修改了讲演者
     */
    boolean TbConfRole_OnRecvModifyPresenter(short uid, short pre);

    /**
     * 功能描述： 修改了会议主持人
     */
    boolean TbConfRole_OnRecvModifyHost(short uid, short host);

}
