package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.im.R;
import com.bellelin.im.ui.holder.RecentHolder;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.ToastUtil;

import java.util.List;

/**
 * Adapter for meeting entries; binding matches LivingAdapter apart from the icon.
 */
public class MeetingAdapter extends BaseAdapter
{

    private Context          context;

    private List<BAAVCmd>    cmds;

    public MeetingAdapter( Context context )
    {
        this.context = context;
    }

    public void setCmds( List<BAAVCmd> cmds )
    {
        this.cmds = cmds;
    }

    @Override
    public int getCount()
    {
        return cmds == null ? 0 : cmds.size();
    }

    @Override
    public Object getItem( int position )
    {
        return getCmd( position );
    }

    public BAAVCmd getCmd( int position )
    {
        // Throws if called before setCmds; getCount reports 0 until then, so no row is requested.
        return cmds.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        RecentHolder holder;
        if ( convertView == null )
        {
            convertView = LayoutInflater.from( context ).inflate( R.layout.im_item_recent, parent, false );
            holder = RecentHolder.bind( convertView );
            convertView.setTag( holder );
            // 5.0以上使用水波纹背景
            if ( Build.VERSION.SDK_INT > 20 )
            {
                convertView.setBackgroundResource( R.drawable.im_ripple_effect_click_white );
            }
            else
            {
                // 16777215 is 0x00FFFFFF, a transparent white, used below API 21 instead of the
                // ripple.
                convertView.setBackgroundColor( 16777215 );
            }

        }
        else
        {
            holder = (RecentHolder) convertView.getTag();
        }
        bindView( holder, position );

        return convertView;
    }

    private void bindView( RecentHolder holder, int position )
    {
        BAAVCmd cmd = getCmd( position );

        holder.photo.setImageResource( R.drawable.im_recent_meeting_icon );
        holder.name.setText( cmd.getExtra() );
        holder.subName.setText( cmd.getPeerName() );
        holder.subName.setVisibility( View.VISIBLE );

        // Milliseconds are converted to seconds before formatting; for example 1700000000000
        // becomes 1700000000.
        holder.time.setText( DateFormatter.formatTimestamp( cmd.getTimestamp() / 1000 ) );

        // 隐藏置顶标记
        holder.top.setVisibility( View.GONE );

        // 未读消息处理
        boolean isRead = cmd.getPriority() == 1;
        // Priority 1 means read; every other value shows the unread dot.
        if ( isRead )
        {
            holder.point.setVisibility( View.INVISIBLE );
        }
        else
        {
            holder.point.setVisibility( View.VISIBLE );
            holder.point.setBackground( null );
            holder.point.setCompoundDrawables( ToastUtil.getDrawable( context,
                                                                R.drawable.im_mass_msg_point ), null, null, null );
        }

    }

}
