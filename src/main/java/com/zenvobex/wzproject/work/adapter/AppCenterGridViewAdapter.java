/*
 * Fills a grid of app tiles, each with a name, an icon and an add button, from the supplied list
 * of app beans. The icon comes from a local file named after the logo id when that file is
 * non-empty. Otherwise it loads from the server by URL, and FileLoadUtil.setForPicture is called
 * with the same id. The button's look follows the bean's show flag on every bind. A tap on an
 * unadded button switches it to the added look at once and reports the bean and its position
 * through the onAddClick callback, which the owner uses to update the bean.
 */
package com.zenvobex.wzproject.work.adapter;

import com.zenvobex.common.Constants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AppCenterGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<AppCenterModel.AppListBean> mList;
    /**
     * Display mode: 1 caps the grid at six items, and any other value shows the whole list.
     */
    private int flag = 1;

    public AppCenterGridViewAdapter(Context context,List<AppCenterModel.AppListBean> mLists,int flag){
        this.mContext = context;
        this.mList = mLists;
        this.flag = flag;
    }

    private onAddClick mOnAddClick;

    public onAddClick getOnAddClick() {
        return mOnAddClick;
    }

    public void setOnAddClick(onAddClick onAddClick) {
        mOnAddClick = onAddClick;
    }

    @Override
    public int getCount() {
        int i = 6;
        if(flag == 1){
            // With flag 1, nine apps give 6 and four apps give 4.
            i =  (mList.size() <= 6 )? mList.size():6;
        }else{
            i = mList.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_work_app_center_gridview_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

         final AppCenterModel.AppListBean model = mList.get(position);

         viewHolder.mName.setText(""+model.getAppName());
        String url = Constants.BASE_URL + "/mobile/appPicture/download.do?id="+model.getLogoId();
        File file = new File(FileUtils.FILE_APP_INCON_PATH+model.getLogoId());
        // A file size greater than 0 counts as a cached icon.
        if(FileUtils.getFileSize(file) > 0){
          Picasso.with(mContext).load(file).into(viewHolder.mImg);
        }else{
          Picasso.with(mContext)
                  .load(url)
                  .into(viewHolder.mImg);
          FileLoadUtil.setForPicture(mContext,model.getLogoId());
        }


       final  ViewHolder holder =  viewHolder;

      // The button state is set from the model on every bind, because convertView may still carry
      // another app's added look.
      if(!model.isShow()){
          viewHolder.mButAdd.setBackground(mContext.getResources().getDrawable(R.drawable.but_blue_bg));
          viewHolder.mButAdd.setText("添加");
          viewHolder.mButAdd.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
      }else{
          viewHolder.mButAdd.setBackground(mContext.getResources().getDrawable(R.drawable.but_grey_bg));
          viewHolder.mButAdd.setText("已添加");
          viewHolder.mButAdd.setTextColor(mContext.getResources().getColor(R.color.text_content_normal_color));
      }
      viewHolder.mButAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The button's current text serves as its state, so only an unadded button reacts;
              // setOnAddClick must have been called before such a tap.
              if(holder.mButAdd.getText().toString().equals("添加")){
                holder.mButAdd.setBackground(mContext.getResources().getDrawable(R.drawable.but_grey_bg));
                holder.mButAdd.setText("已添加");
                holder.mButAdd.setTextColor(mContext.getResources().getColor(R.color.text_content_normal_color));
                 // The click changes only the view, and this callback is the step that updates the
                 // bean so the state survives rebinding.
                 mOnAddClick.updata(model,position);
              }else{
                ToastUtils.showToastShort(mContext,"已添加");
              }


            }
        });

       return convertView;
    }

    static class ViewHolder {
        TextView mName;
        Button mButAdd;
        ImageView mImg;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.tv_name);
            mButAdd = (Button) view.findViewById(R.id.but_add);
            mImg = (ImageView) view.findViewById(R.id.iv_img);


        }
    }
  /**
   * Callback fired once per successful add, with the app bean and its index in the adapter list.
   */
  public  interface  onAddClick{
        void updata(AppCenterModel.AppListBean model,int position);
    }
}
