package renmelio.sdk.listener;

import android.view.View;

/**
 * 描述：UI 会议工具栏回调接口
 */
public interface ITBUIConfToolbarListenr {

    /**
     * 功能描述：切换到文档浏览器界面回调
     */
    void TBUIConfToolbarDelegate_showDocBrowser();

    /**
     * 功能描述：创建新白板回调
     */
    void TBUIConfToolbarDelegate_newWB();

    /**
     * 功能描述：分享图片回调
     */
    void TBUIConfToolbarDelegate_sharePic();

    /**
     * 功能描述：显示本地摄像头选择组件
     */
    void TBUIConfToolbarDelegate_showLocalVideoControl(View anchorView);

    /**
     * 功能描述：显示顶部信息
     */
    void TBUIConfToolbarDelegate_showTips(String msg);
}
