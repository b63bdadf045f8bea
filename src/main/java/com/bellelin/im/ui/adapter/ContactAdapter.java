package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.holder.ContactHolder;
import com.bellelin.im.util.AvatarLoader;

import java.util.List;

/**
 * Plain contact list adapter: name and avatar only, with no alias, role or selection state.
 */
public class ContactAdapter extends BaseAdapter
{

    private Context          context;

    private List<BAUser>     users;

    public ContactAdapter( Context context )
    {
        this.context = context;
    }

    public void setUsers( List<BAUser> users )
    {
        this.users = users;
    }

    @Override
    public int getCount()
    {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem( int position )
    {
        return getUser( position );
    }

    public BAUser getUser( int position )
    {
        // Throws if called before setUsers; getCount reports 0 until then.
        return users.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        ContactHolder holder;
        if ( convertView == null )
        {
            convertView = LayoutInflater.from( context ).inflate( R.layout.im_item_contact, parent, false );
            // 5.0以上使用水波纹背景
            if ( Build.VERSION.SDK_INT > 20 )
            {
                convertView.setBackgroundResource( R.drawable.im_ripple_effect_click_white );
            }
            else
            {
                // 16777215 is 0x00FFFFFF, a fully transparent white, used below API 21 in place of
                // the ripple.
                convertView.setBackgroundColor( 16777215 );
            }

            holder = ContactHolder.bind( convertView );
            convertView.setTag( holder );
        }
        else
        {
            holder = (ContactHolder) convertView.getTag();
        }
        // Bind failures are only printed, so one bad user never stops the whole list from
        // rendering.
        try
        {
            bindView( holder, position );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return convertView;
    }

    private void bindView( ContactHolder holder, int position )
    {
        BAUser user = getUser( position );

        // 好友名称
        holder.name.setText( user.getName() );
        holder.nameInfo.setVisibility( View.GONE );

        holder.subName.setVisibility( View.GONE );

        // 头像
        AvatarLoader.getInstance( ).loadAvatar( context, DatabaseManager.getUser( context, user.getID() ), holder.itemImage );

        holder.info.setVisibility( View.GONE );

        // divider
        holder.divider.setVisibility( View.VISIBLE );
    }

}
