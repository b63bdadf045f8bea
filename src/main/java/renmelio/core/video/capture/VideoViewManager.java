/*
 * Manages a pool of remote MultyVideoView views, keyed by uid and channel, and a single local
 * preview view, and attaches them to ViewGroup parents chosen by the caller. Unbound remote views
 * stay in the list and are reused by later binds, and boundCount limits bound remote views to 8.
 * The bind and unbind methods return int codes: 0 for success, 2 when the view was already bound,
 * 4 when it was not bound, and 7 when the limit is reached. release detaches every view and sets
 * the list and context to null.
 */
package renmelio.core.video.capture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.view.LocalVideoView;
import renmelio.core.video.view.MultyVideoView;

/**
 * @Desc:视频显示类
 */
public class VideoViewManager {
    protected Logger logger;
    private Context context;
    private ArrayList<MultyVideoView> multyViews;
    //本地摄像头预览视图
    private LocalVideoView localView;
    /**
     * Number of remote views currently bound; it is raised only in bindMultyVideoView and lowered
     * only in unbindMultyVideoView, and the local view is not counted.
     */
    private int boundCount;

    public VideoViewManager(Context context) {
        multyViews = new ArrayList<MultyVideoView>();
        this.context = null;
        localView = null;
        boundCount = 0;
        logger = LoggerFactory.getLogger(VideoViewManager.class);

        this.context = context;
    }

    public void release() {
        MultyVideoView view = null;
        Iterator<MultyVideoView> it = multyViews.iterator();
        while (it.hasNext()) {
            view = it.next();
            detachView(view);
            // Besides being detached from its parent, each view also loses its own children.
            view.removeAllViews();
        }

        multyViews.clear();
        multyViews = null;

        if (localView != null) {
            detachView(localView);
            localView.removeAllViews();
        }

        localView = null;

        context = null;
    }

    public int bindMultyVideoView(short uid, int nSrcID, ViewGroup parent,
                                  MultyVideoView.PlayListener videoEventListener,
                                  MultyVideoView.RenderListener surfaceViewListener) {
        MultyVideoView mView = null;
        // The limit is checked before the lookup, so once 8 views are bound even rebinding an
        // existing pair returns 7.
        if (boundCount >= 8) {
            logger.debug("bindMultyVideoView, multy video count >= 8: " + boundCount);
            return 7;
        }

        mView = findMultyVideoView(uid, nSrcID);
        // if already bind view, remove first
        if (null != mView) {
            // A view already bound to this pair only moves to the new parent: its listeners are
            // not replaced and boundCount does not change.
            detachView(mView);
            attachView(parent, mView);
            logger.debug("bindMultyVideoView, has bind view");
            return 2;
        }

        // An idle view is reused before a new one is made, so the list only grows when every view
        // is bound: after binding A and B, unbinding A and then binding C, C gets A's old view and
        // the list size stays 2.
        mView = findIdleMultyVideoView();
        if (null == mView) {
            mView = new MultyVideoView(context, 1);
            multyViews.add(mView);
        }
        mView.setIsBind(true);
        mView.setUid(uid);
        mView.setChannelId(nSrcID);
        mView.setMultyVideoPlayListener(videoEventListener);
        mView.setMultyVideoSurfaceViewListener(surfaceViewListener);
        attachView(parent, mView);
        ++boundCount;
        return 0;
    }

    public int bindLocalVideoView(ViewGroup parent, LocalVideoView.CaptureListener sink) {
        // If the local view is already bound, the same parent returns 2 with no change, and a
        // different parent moves the view and also returns 2; in both cases the new sink is not
        // applied.
        if ((localView != null) && localView.isBind()) {
            // if already bind local video view, remove first
            if (parent == (ViewGroup) localView.getParent()) {
                logger.debug("bindMultyVideoView, parent not change");
                return 2;
            }
            logger.debug("bindMultyVideoView, has bind view");
            detachView(localView);
            attachView(parent, localView);
            return 2;
        }

        // The local view is created once and reused after later unbinds.
        if (null == localView) {
            localView = new LocalVideoView(context);
        }
        localView.setIsBind(true);
        localView.setLocalvideoPreviewSink(sink);
        attachView(parent, localView);
        return 0;
    }

    public int unbindLocalVideoView() {
        if (localView == null) {
            logger.error("unbindLocalVideoView, mlocalVideoView = null");
            return 4;
        }

        // A second unbind in a row returns 4, because the first one cleared the bound flag.
        if (!localView.isBind()) {
            return 4;
        }

        // The view object and its sink are kept, so the next bindLocalVideoView reattaches the
        // same view.
        localView.setIsBind(false);
        detachView(localView);
        return 0;
    }

    /**
     * Returns 4 when the pair is not bound, as for the local view. The uid and
     * channel are cleared so the view counts as idle for reuse.
     */
    public int unbindMultyVideoView(short uid, int nSrcID) {
        MultyVideoView mView = findMultyVideoView(uid, nSrcID);
        if ((null == mView) || !mView.isBind()) {
            logger.error("unbindMultyVideoView, view not bound");
            return 4;
        }
        mView.setIsBind(false);
        mView.setUid((short) 0);
        mView.setChannelId(0);
        mView.setMultyVideoPlayListener(null);
        mView.setMultyVideoSurfaceViewListener(null);
        detachView(mView);
        // This is the only decrement, and it pairs with the increment in bindMultyVideoView.
        --boundCount;
        return 0;
    }

    /**
     * A linear search that returns the first view with this uid and channel, whether or not it is
     * bound, or null.
     */
    public MultyVideoView findMultyVideoView(short uid, int nSrcID) {
        MultyVideoView result = null;
        Iterator<MultyVideoView> it = multyViews.iterator();
        while (it.hasNext()) {
            MultyVideoView view = it.next();
            if (view.getUid() == uid && view.getChannelId() == nSrcID) {
                result = view;
                break;
            }
        }
        return result;
    }

    public LocalVideoView getLocalVideoView() {
        return localView;
    }

    private void attachView(ViewGroup parent, View view) {
        parent.addView(view);
    }

    private void detachView(View view) {
        // A view with no parent is skipped, so detaching a view that was never attached does
        // nothing.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
    }

    /**
     * Returns the first view in the list whose bound flag is false, or null if every view is
     * bound.
     */
    private MultyVideoView findIdleMultyVideoView() {
        MultyVideoView result = null;
        Iterator<MultyVideoView> it = multyViews.iterator();
        while (it.hasNext()) {
            MultyVideoView view = it.next();
            if (!view.isBind()) {
                result = view;
                break;
            }
        }
        return result;
    }

}
