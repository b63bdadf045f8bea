package renmelio.sdk.interfacekit.confset;

import android.view.ViewGroup;

import com.tb.conf.api.struct.CTBUserEx;

import renmelio.sdk.listener.ITBUIConfUserlistKitListener;

/**
 * 描述: TB 会中Userlist管理
 */
public interface ITBUIConfUserListModuleKit {

    /**
     * 根据uid查询userInfo
     * @param uid
     * @return
     */
    CTBUserEx userInfoByUid(short uid);

    /**
     * 自身是否是讲演者
     * @return
     */
    boolean isSelfPresenter();

    /**
     * 自身是否是host
     * @return
     */
    boolean isSelfHost();

    /**
     * 根据uid判断是否为讲演者
     * @param uid
     * @return
     */
    boolean isPresenterByUid(short uid);

    /**
     * 根据uid判断是否为Host
     * @param uid
     * @return
     */
    boolean isHostByUid(short uid);

    /**
     * 作用：设置用户列表视图PARENT
     */
    void setConfUserListParentView(ViewGroup parentView);

    /**
     * 作用：设置监听接口
     */
    void setConfUIUserlistKitListener(ITBUIConfUserlistKitListener confUserlistKitListener);

}
