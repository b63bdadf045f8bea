/*
 * Binds a list of company records to RecyclerView rows that show name and address, and forwards
 * row taps to an optional listener. The listener is attached to a row view at most once. It
 * resolves the position when tapped, so recycled rows report their current item.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.CompanyInfo;

import java.util.ArrayList;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<CompanyInfo> mDateList;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public CompanyAdapter(Context context, ArrayList<CompanyInfo> dateList){
        this.mContext = context;
        this.mDateList = dateList;
    }

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_work_company_item,parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
             CompanyInfo item = mDateList.get(position);
             viewHolder.tvName.setText(TextUtils.isEmpty(item.getCompanyName())?"":""+item.getCompanyName());
             // A missing address, or one stored as the literal text "null", shows as blank.
             viewHolder.tvAddress.setText(TextUtils.isEmpty(item.getCompanyAddress())
                     || item.getCompanyAddress().equals("null")?"":""+item.getCompanyAddress());

        if(mOnRecyclerViewItemClickListener!=null){
            // Skips rows that already have a handler, so rebinding a recycled row neither stacks
            // nor replaces it. The handler reads the listener field at tap time, so a later
            // replacement still takes effect.
            if(!viewHolder.itemView.hasOnClickListeners()){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position when tapped instead of capturing the bound position,
                        // which would be stale after the row is reused.
                        int position = viewHolder.getPosition();                    mOnRecyclerViewItemClickListener.onItemClick(v,position);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder{

        protected TextView tvName;
        protected TextView tvAddress;

        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_company_name);
            this.tvAddress = (TextView) itemView.findViewById(R.id.tv_address);


        }
    }


    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }
}
