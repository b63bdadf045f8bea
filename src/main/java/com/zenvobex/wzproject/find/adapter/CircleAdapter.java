/*
 * RecyclerView adapter that draws one card per CircleItem: an author line with a letter avatar, a
 * time, like and comment lists, a popup for liking, and a link row with the title. Taps on
 * comments either open a delete dialog for the current user's own comment or send a reply config
 * to the OnReplayListener. Like toggling and comment deletion are handled by listener classes from
 * CircleTrandActivity. Whole-card taps go to an optional item listener, which looks up the
 * holder's position at click time.
 */
package com.zenvobex.wzproject.find.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.find.adapter.viewholder.CircleViewHolder;
import com.zenvobex.wzproject.find.adapter.viewholder.URLViewHolder;
import com.zenvobex.wzproject.find.model.CircleItem;
import com.zenvobex.wzproject.find.model.CommentConfig;
import com.zenvobex.wzproject.find.model.CommentItem;
import com.zenvobex.wzproject.find.model.FavortItem;
import com.zenvobex.wzproject.find.ui.activity.CircleTrandActivity;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.widget.CommentDialog;
import com.zenvobex.wzproject.widget.CommentListView;
import com.zenvobex.wzproject.widget.PraiseListView;
import com.zenvobex.wzproject.widget.SnsPopupWindow;

import java.util.ArrayList;

public class CircleAdapter extends BaseRecycleViewAdapter {
    private Activity context;
    private OnReplayListener mOnReplayListener;

    public void setOnReplayListener(OnReplayListener onReplayListener) {
        mOnReplayListener = onReplayListener;
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVED = 1;
    private static final int STATE_DEACTIVED = 2;
    private int videoState = STATE_IDLE;
    int curPlayIndex = -1;
    private ArrayList<CircleItem> mDate;
    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to date are seen on
     * the next bind or count.
     */
    public CircleAdapter(Activity context, ArrayList<CircleItem> date) {
        this.context = context;
        this.mDate = date;
    }
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public static final int HEADVIEW_SIZE = 1;


    public static final int TYPE_HEAD = 0;

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is inflated from one layout into a URLViewHolder, whatever viewType is
            // passed in.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new URLViewHolder(view);
            return viewHolder;
        }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final int circlePosition = position;
        // The holder is cast to CircleViewHolder; the URL fields further down are reached only
        // after an instanceof check.
        final CircleViewHolder holder = (CircleViewHolder) viewHolder;
        // position indexes mDate directly, so the adapter row and the list index are the same.
        final CircleItem circleItem = mDate.get(circlePosition);
        final String id = circleItem.getWorkTrendId();
        String mDepart;

        if(TextUtils.isEmpty(circleItem.getDepartmentName())){
            mDepart="";
        }else{
            // The department is appended in brackets, so author "Li" in department "Sales" shows
            // as "Li(Sales)"; an empty department adds nothing.
            mDepart="("+circleItem.getDepartmentName()+")";
        }
        final String name = circleItem.getAuthor().getPersonName()+mDepart;
        final String content = "";
        String createTime = circleItem.getTime();

        final ArrayList<FavortItem> favortDatas = circleItem.getPersons();
        final ArrayList<CommentItem> commentsDatas = circleItem.getComments();

        final boolean hasFavort = circleItem.hasFavort();
        final boolean hasComment = circleItem.hasComment();
        // The avatar uses the first character of the name, so a name with a missing department
        // still works, and an empty name leaves it blank.
        Bitmap headIcon = name.isEmpty() ? null :
                ImageUtil.stringToBitmap(name.substring(0,1),context, context.getResources().getColor
                        (R.color.colorPrimary));
        holder.headIv.setImageBitmap(headIcon);
        holder.nameTv.setText(name);
        holder.timeTv.setText(createTime);

        if (!TextUtils.isEmpty(content)) {
            holder.contentTv.setExpand(true);
            holder.contentTv.setText(content);
        }
        // Visibility is set on every bind because holders are reused and may still carry the state
        // of an earlier item.
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        // The like and comment area is shown if either list has entries; each list inside it is
        // then shown or hidden on its own.
        if (hasFavort || hasComment) {
            if (hasFavort) {//处理点赞列表
                holder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                    }
                });
                holder.praiseListView.setDatas(favortDatas);
                holder.praiseListView.setVisibility(View.VISIBLE);
            } else {
                holder.praiseListView.setVisibility(View.GONE);
            }

            if (hasComment) {
                holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int commentPosition) {//处理评论的点击事件
                        CommentItem commentItem = commentsDatas.get(commentPosition);
                        String userId= SharedpreUtil.getUserId(context);
                        // SharedpreUtil.getUserId must return non-null here, since equals is
                        // called on it.
                        if (userId.equals(commentItem.getFormPerson().getPersonId())) {//如果是自己，弹出删除对话框
                            CommentDialog dialog = new CommentDialog(context, commentItem, circlePosition);
                            dialog.setDeteleClickListener(new CircleTrandActivity.CommentDeteleClickListener());
                            dialog.show();

                        } else {//回复别人
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = circlePosition;
                            config.mCommentId = commentItem.getCommentId();
                            config.commentPosition = commentPosition;
                            config.mTrandId=circleItem.getWorkTrendId();
                            config.commentType = CommentConfig.Type.REPLY;
                            config.replyUser = commentItem.getFormPerson();
                            // mOnReplayListener must be set before a user taps someone else's
                            // comment, or this call fails.
                            mOnReplayListener.onReplayUser(config);
                        }
                    }
                });

                holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int commentPosition) {
                    }
                });
                holder.commentList.setDatas(commentsDatas);
                holder.commentList.setVisibility(View.VISIBLE);
            } else {
                holder.commentList.setVisibility(View.GONE);
            }
            holder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            holder.digCommentBody.setVisibility(View.GONE);
        }

        // The divider only makes sense between two visible lists, so it appears only when both
        // likes and comments exist.
        holder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

        final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
        String userId=SharedpreUtil.getUserId(context);
        // A non-empty id means the current user already liked this item, so the first popup action
        // becomes the cancel label instead of the like label.
        final String curUserFavortId=circleItem.getCurUserFavortId(userId);
        if (!TextUtils.isEmpty(curUserFavortId)) {
            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = "点赞";
        }
        // Refreshes the popup so the new title is shown when it next opens.
        snsPopupWindow.update();

        // Position, item and favour id are fixed into the listener at bind time, so rebinding a
        // reused holder replaces them.
        snsPopupWindow.setmItemClickListener(new CircleTrandActivity.PopupItemClickListener(circlePosition,circleItem,curUserFavortId));
        holder.mLayoutSns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snsPopupWindow.showPopupWindow(v);
            }
        });
           // Hidden first as the default, then the URL case below switches it to INVISIBLE so it
           // keeps its space in the layout.
           holder.urlTipTv.setVisibility(View.GONE);
        switch (holder.viewType) {
            case 1:
                if (holder instanceof URLViewHolder) {
                    String urlContent="";
                    if(TextUtils.isEmpty(circleItem.getTitle())){
                        urlContent="";
                    }else {
                        urlContent=circleItem.getTitle();
                    }
                    // A code of "1" marks the item as pinned: the title is prefixed with a red tag
                    // that Html.fromHtml renders through the font element.
                    if (circleItem.getCode().equals("1")) {
                        urlContent = "<font color='#FF0000'>【置顶】</font>" + circleItem.getTitle();
                    }

                    ((URLViewHolder) holder).urlImageIv.setBackgroundResource(R.drawable.icon_circle_link_box);
                    ((URLViewHolder) holder).urlContentTv.setText((Html.fromHtml(urlContent)));

                    ((URLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);


                    ((URLViewHolder) holder).urlTipTv.setVisibility(View.INVISIBLE);

                }
                break;

        }

        if (mOnRecyclerViewItemClickListener != null) {
            // The click listener is attached only once per holder, so rebinding does not stack
            // more listeners.
            if (!viewHolder.itemView.hasOnClickListeners()) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so a reused holder reports
                        // its current row and not the one it was bound to first.
                        int position = viewHolder.getPosition();
                        mOnRecyclerViewItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // The count is exactly the list size; no header row is added.
        return mDate.size();
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }



    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Gets a filled CommentConfig with type REPLY when the user taps another person's comment.
     */
    public interface OnReplayListener {
        void onReplayUser(CommentConfig commentConfig);
    }

}
