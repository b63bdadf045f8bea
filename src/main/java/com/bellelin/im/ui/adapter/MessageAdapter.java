package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.holder.RecentHolder;
import com.bellelin.im.ui.list.MessageQueries;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.ToastUtil;

import java.util.List;

/**
 * Adapter listing normal messages by sender, subject and time, marking those that are still
 * unread.
 */
public class MessageAdapter extends BaseAdapter
{

    private Context             context;

    private List<BANormalMsg>   messages;

    public MessageAdapter( Context context )
    {
        this.context = context;
    }

    public void setMessages( List<BANormalMsg> messages )
    {
        this.messages = messages;
    }

    @Override
    public int getCount()
    {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem( int position )
    {
        return getMessage( position );
    }

    public BANormalMsg getMessage( int position )
    {
        return messages.get( position );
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
        BANormalMsg msg = getMessage( position );

        BAUser user = DatabaseManager.getUser( context, msg.getFromID() );
        // When the sender is not in the local database, name and avatar are left unchanged, so a
        // recycled row can show the previous sender.
        if ( user != null )
        {
            holder.name.setText( user.getName() );

            AvatarLoader.getInstance( ).loadAvatar( context, user, holder.photo );
        }

        // 未读消息处理
        if ( MessageQueries.getMsgStatus( context, msg.getId() ) == 4 )
        {
            holder.point.setVisibility( View.VISIBLE );
            holder.point.setBackground( null );
            holder.point.setCompoundDrawables( ToastUtil.getDrawable( context,
                                                                R.drawable.im_mass_msg_point ), null, null, null );
        }
        else
        {
            // INVISIBLE rather than GONE keeps row alignment the same as rows with the dot.
            holder.point.setVisibility( View.INVISIBLE );
        }
        holder.subName.setVisibility( View.VISIBLE );
        holder.subName.setText( msg.getSubject() );

        // getDate(true) is passed as is with no division, unlike the /1000 used in the AV
        // adapters.
        holder.time.setText( DateFormatter.formatTimestamp( msg.getDate( true ) ) );

        // 隐藏置顶标记
        holder.top.setVisibility( View.GONE );
    }

}
