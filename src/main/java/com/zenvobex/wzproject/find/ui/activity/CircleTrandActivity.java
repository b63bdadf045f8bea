/*
 * Shows a paged, pull-to-refresh list of work-trend posts for one of three feeds, picked by the
 * "type" intent extra, and lets the user like posts, comment, reply and delete comments. Requests
 * go out through a CirclePresenter, and results come back through the CircleView callbacks, which
 * change mData in place and refresh the adapter. The presenter is held in a static field so the
 * static nested listener classes can reach it, and static mPosition/mCircleItemBean carry the
 * liked post from the popup to the like callbacks. A global layout listener watches the keyboard
 * height to close the comment bar or to scroll the chosen post just above it.
 */
package com.zenvobex.wzproject.find.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.adapter.CircleAdapter;
import com.zenvobex.wzproject.find.model.ActionItem;
import com.zenvobex.wzproject.find.model.CircleItem;
import com.zenvobex.wzproject.find.model.CommentConfig;
import com.zenvobex.wzproject.find.model.CommentItem;
import com.zenvobex.wzproject.find.model.FavortItem;
import com.zenvobex.wzproject.find.model.Person;
import com.zenvobex.wzproject.find.presenter.CirclePresenter;
import com.zenvobex.wzproject.find.view.CircleView;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.widget.CommentDialog;
import com.zenvobex.wzproject.widget.CommentListView;
import com.zenvobex.wzproject.widget.DivItemDecoration;
import com.zenvobex.wzproject.widget.SnsPopupWindow;

import java.util.ArrayList;

/**
 * 动态界面
 */
public class CircleTrandActivity extends BaseActivity implements CircleView ,PullLoadMoreRecyclerView.PullLoadMoreListener  {

    private PullLoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout mLayout;


    /** 判断界面是哪个接口过来的**/
    private String type="";   /*  all--全部   mine--我关注的   my--个人 */
    /** 第一页**/
    private int pageNum = 1 ;
    /** 每页数量**/
    private int pageCount = 20 ;
    /** 动态数据**/
    private ArrayList<CircleItem> mData = new ArrayList<CircleItem>();
    private CircleAdapter circleAdapter;
    private EditText editText;
    private ImageView sendIv;
    private LinearLayout edittextbody;
    private CommentConfig commentConfig;
    /**
     * Static and shared by every instance of this activity and by the static nested listeners, so
     * it holds whichever instance most recently created or resumed a presenter.
     */
    private static CirclePresenter presenter ;
    /**
     * This instance's own presenter, kept so onResume can put it back into the shared static field
     * after another instance has replaced it.
     */
    private CirclePresenter ownPresenter;

    private String TAG=CircleTrandActivity.class.getSimpleName();
    private String keyword="";
    private RelativeLayout bodyLayout;
    private VaryViewHelperController mController;
    private int currentKeyboardH;
    private int screenHeight;
    private int editTextBodyHeight;
    private int selectCircleItemH;
    private int selectCommentItemOffset;

    @Override
    protected void initViewAndEvents() {
        // Order matters: initTitle reads type before netWork branches on it, and initView builds
        // the list, adapter and comment bar before any presenter callback can touch them.
        initTitle();
        initView();
        initPresenter();
    }

    private  void  initPresenter(){
        ownPresenter = new CirclePresenter(this, this);
        presenter = ownPresenter;
        netWork(keyword,pageNum,pageCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ownPresenter != null) {
            // Restores this activity's presenter so popup and delete clicks reach this screen
            // again after returning to it.
            presenter = ownPresenter;
        }
    }

    private  void  netWork(String keyWord ,int pageNum ,  int pageCount ){
        // Chooses the request by feed type; a value other than all, mine or my sends no request.
        if(type.equals("all")){
            presenter.getTrandList(keyWord,pageNum ,pageCount);
        }else if(type.equals("mine")){
            presenter.getMyFocusTrandList(keyWord,pageNum ,pageCount);
        }
        else if(type.equals("my")){
            presenter.getMyTrandList(keyWord,pageNum ,pageCount);
        }

    }

    @SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
    private void initView() {
        // mData is the same list object passed to the adapter below, so callbacks change it in
        // place and then notify the adapter.
        mData.clear();
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerview);
        mLayout = (RelativeLayout) findViewById(R.id.titleBar);
        mController = new VaryViewHelperController(bodyLayout);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLinearLayout(layoutManager);
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.addItemDecoration(new DivItemDecoration(3, true));
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment bar is open, the first touch on the list only closes it and is
                // consumed, so it neither scrolls nor clicks a row.
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        circleAdapter = new CircleAdapter(this, mData);
        mRecyclerView.setAdapter(circleAdapter);
        circleAdapter.setOnReplayListener(new CircleAdapter.OnReplayListener() {
            @Override
            public void onReplayUser(CommentConfig config) {
                // The adapter supplies the reply target; the presenter is then asked to open the
                // input bar for it.
                presenter.showEditTextBody(config);
            }
        });
        circleAdapter.setOnRecyclerViewItemClickLister(new CircleAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                CircleItem model = mData.get(position);
                // Opens the detail screen with the post's ids and title taken from the row at the
                // clicked position in mData.
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 5);
                bundle.putString("id",model.getWorkTrendId());
                bundle.putString("workItemId",  model.getWorkItemId());
                bundle.putString("processId", model.getProcessInstanceId());
                bundle.putString("title", model.getTitle());
                IntentUtils.switchActivity(   CircleTrandActivity.this,TrandDetailActivity.class, bundle);
            }
        });
        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter!=null)
                {
                    // Trimmed text is used, so input made only of spaces counts as empty and is
                    // rejected with a toast.
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(CircleTrandActivity.this,"评论内容不能为空...", Toast.LENGTH_SHORT).show();
                    } else {
                        String formId = SharedpreUtil.getUserId(CircleTrandActivity.this);
                        String formName = SharedpreUtil.getUserName(CircleTrandActivity.this);
                        // Reads the commentConfig stored by updateEditTextBodyVisible when the bar
                        // was opened; its type picks a plain comment or a reply.
                        if (commentConfig.commentType== CommentConfig.Type.PUBLIC) {
                            // A plain comment has no target person and empty ids; the real id is
                            // filled in by updateAddComment from the server result.
                            CommentItem item = new CommentItem();
                            item.setContent(content);
                            item.setCommentId("");
                            item.setCid("");
                            item.setFormPerson(new Person(formName, formId));
                            presenter.getTrandComment(formId, "", commentConfig.mTrandId, "", content, item);
                        } else if (commentConfig.commentType== CommentConfig.Type.REPLY) {
                            // A reply carries the parent comment id and the replied-to person, and
                            // that person's id is also sent to the presenter.
                            CommentItem item = new CommentItem();
                            item.setContent(content);
                            item.setCommentId(commentConfig.mCommentId);
                            item.setCid(commentConfig.mCommentId);
                            item.setFormPerson(new Person(formName, formId));
                            item.setToPerson(commentConfig.replyUser);
                            presenter.getTrandComment(formId, commentConfig.replyUser.getPersonId(), commentConfig.mTrandId, commentConfig.mCommentId, content, item);

                        }
                    }
                }
            }
        });
        // Registered last because the layout listener reads edittextbody, which is looked up just
        // above.
        setViewTreeObserver();

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_find_circle;
    }

    private void initTitle() {
        // Sets the title text for the three known feed types; any other value leaves the title as
        // it is.
        type = getIntent().getStringExtra("type");
        if (type.equals("all")){
            titleName.setText("全部动态");
        }else if(type.equals("mine")){
            titleName.setText("我关注的动态");
        }else if(type.equals("my")){
            titleName.setText("个人工作动态");
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void networkError() {

    }

    @Override
    public void update2DeleteCircle(String circleId) {

    }
    /**
     * Written by the popup listener when a like is sent, and read by updateAddFavorite and
     * updateDeleteFavort to find the row to change.
     */
    private static CircleItem mCircleItemBean ;
    private static   int mPosition;
    /**
     * Static, so it has no implicit reference to the activity; it acts only through the static
     * presenter and the static like fields.
     */
    public static class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {

        //动态在列表中的位置
        private int mCirclePosition;
        private CircleItem mCircleItem;
        private String mFavorId;

        public PopupItemClickListener(int circlePosition, CircleItem circleItem, String favorId) {
            mFavorId = favorId;
            mCirclePosition = circlePosition;
            mCircleItem = circleItem;
        }

        /**
         * Time of the last accepted like click for this listener; clicks at 1000, 1500 and 1800 ms
         * give 1000 accepted, 1500 ignored (500 < 700), 1800 accepted.
         */
        private long mLasttime=0;
        /**
         * @param actionItem
         * @param position   0 --点赞 1 --评论
         */
        @Override
        public void onItemClick(ActionItem actionItem, int position) {
            switch (position) {
                case 0://点赞、取消
                    if (System.currentTimeMillis()-mLasttime>=700) {
                        mLasttime = System.currentTimeMillis();
                        // Stores the row before the request so the like callbacks know which row
                        // to update when the result returns.
                        mPosition=mCirclePosition;
                        mCircleItemBean=mCircleItem;
                        if (presenter!=null){
                          // Sends "1" when the tapped action's title is 点赞 and "0" for any other
                          // title, so one menu entry serves both like and cancel.
                          String status="点赞".equals(actionItem.mTitle.toString())?"1":"0";
                          presenter.getTrandLike(status,mCircleItem.getWorkTrendId());
                        }
                    }
                    break;
                case 1://评论
                    if (presenter!=null)
                    {
                        // Builds a plain comment config holding only the row position and post id;
                        // no comment id or reply target is set.
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = mCirclePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        config.mTrandId=mCircleItem.getWorkTrendId();
                        presenter.showEditTextBody(config);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 响应删除评论
     */
    public static class CommentDeteleClickListener implements CommentDialog.OnDeteleClickListener{

        @Override
        public void onDeteleClick(int position, CommentItem commentItem) {
            // Sends the list position with the comment's cid; updateDeleteComment then uses both
            // to remove the matching comment.
            presenter.getTrandCommentDelete(position,commentItem.getCid());
        }
    }
    @Override
    public void updateAddFavorite(String result) {
        // Only the exact string "true" counts as success, and only after a popup like has recorded
        // a row; the current user is then added to that row's likers.
        if (result.equals("true")) {
            if (mCircleItemBean != null) {
                CircleItem item = mData.get(mPosition);
                FavortItem favortItem = new FavortItem();
                favortItem.setPersonId(SharedpreUtil.getUserId(this));
                favortItem.setPersonName(SharedpreUtil.getUserName(this));
                item.getPersons().add(favortItem);
                circleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateDeleteFavort(String result) {
        // Removes the first liker whose id equals the current user's id from the row at mPosition,
        // then stops after one removal.
        CircleItem item = mData.get(mPosition);
        ArrayList<FavortItem> items = item.getPersons();
        for (int i = 0; i < items.size(); i++) {
            String useId = SharedpreUtil.getUserId(this);
            if (useId.equals(items.get(i).getPersonId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void updateAddComment(String commentId, CommentItem commentItem) {
        // An empty id or the text 保存失败 counts as failure; any other value is taken as the new
        // comment's server id.
        if ( TextUtils.isEmpty(commentId)||commentId.equals("保存失败")) {
            ToastUtils.showToastShort(this,"评价失败");
        } else {
            if (commentConfig != null) {
                // Giving the local item the server id as its cid lets a later delete find it by
                // cid.
                commentItem.setCid(commentId);
                CircleItem item = mData.get(commentConfig.circlePosition);
                item.getComments().add(commentItem);
                circleAdapter.notifyDataSetChanged();
            }
        }
        // Runs on success and failure alike, closing the bar and keyboard, clearing commentConfig
        // and emptying the input.
        updateEditTextBodyVisible(View.GONE, null);
        editText.setText("");
    }

    @Override
    public void updateDeleteComment(int position, String commentId, String result) {
            // Only "true" removes a comment; the first comment in that row whose cid matches is
            // removed, and a missing id changes nothing.
            if (result.equals("true")){
                CircleItem item = mData.get(position);
                ArrayList<CommentItem> items = item.getComments();
                for (int i = 0; i < items.size(); i++) {
                    if (commentId.equals(items.get(i).getCid())) {
                        items.remove(i);
                        circleAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // commentConfig is replaced on every call, so hiding the bar with null also clears it.
        this.commentConfig=commentConfig;
        edittextbody.setVisibility(visibility);

        if (View.VISIBLE == visibility) {
            // Heights are measured before the keyboard is shown, so the layout listener can use
            // fresh values when the keyboard's height change arrives.
            measureCircleItemHighAndCommentItemOffset(commentConfig);
            editText.requestFocus();
            Utils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            Utils.hideSoftInput(editText.getContext(), editText);
        }
    }

    @Override
    public void updateLoadData(ArrayList<CircleItem> datas) {
        // Page 1 replaces the list and shows the empty view when no rows come back; later pages
        // only append, and an empty later page adds nothing.
        if (pageNum==1){
            mData.clear();
            if (datas!=null&&datas.size()>0){
                mData.addAll(datas);
            }else{
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }else{
            if (datas!=null&&datas.size()>0){
                mData.addAll(datas);
            }
        }
        circleAdapter.notifyDataSetChanged();
        // Ends the refresh or load-more spinner in both cases.
        mRecyclerView.setPullLoadMoreCompleted();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press closes an open comment bar and is consumed; otherwise
        // back behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (edittextbody!=null&&edittextbody.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setViewTreeObserver() {
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Keyboard height is screen height minus the visible frame height: with a 1920
                // screen, a 60 status bar and r.bottom at 1100, it is 1920 - (1100 - 60) = 880.
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH =  getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Forces the top of the frame to the status bar height so the visible height is
                // measured from the same point on every layout.
                if(r.top != statusBarH ){
                    //r.top 按状态栏高度处理，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);

                Log.d("工作",  "screenH＝ "+ screenH +" &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // Layout passes fire often; work is done only when the computed keyboard height
                // differs from the last one.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // With the keyboard closed the value is about the status bar height (1920 - (1920
                // - 60) = 60), so anything under 150 px is taken as no keyboard and the bar is
                // closed.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null );
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Uses circlePosition + 1 as the adapter position, the same index
                    // measureCircleItemHighAndCommentItemOffset uses for the post's view.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * 获取状态栏高度
     * @return
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the system status_bar_height dimension; returns 0 if the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 测量偏移量
     *
     * @param commentConfig
     * @return
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // Places the bottom of the chosen post just above the comment bar: 1920 - 400 (post) - 880
        // (keyboard) - 120 (bar) - 150 (title bar) = 370.
        if (commentConfig == null)
            return 0;
        //这里需要减掉listview上面标题栏的高度
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight-mLayout.getHeight();
        // For a reply, the distance from the chosen comment to the post's bottom is added, so that
        // comment rather than the post's bottom sits above the bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }

        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * 测量高度
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // Converts the adapter position to a child index among visible views: post 4 with first
        // visible item 3 gives child 4 + 1 - 3 = 2.
        int firstPosition = layoutManager.findFirstVisibleItemPosition() ;
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);

        // If the post is off screen the child is null and selectCircleItemH keeps its previous
        // value.
        if (selectCircleItem  != null) {
            selectCircleItemH = selectCircleItem .getHeight();


        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }

    }

    @Override
    public void onRefresh() {
        // Refresh always goes back to page 1 with the same keyword, and updateLoadData then
        // replaces the list.
        pageNum = 1;
        netWork(keyword, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request, and updateLoadData appends the rows that page
        // returns.
        pageNum++;
        netWork( keyword, pageNum, pageCount);
    }
}
