package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.ui.holder.ContactHolder;
import com.bellelin.im.util.AvatarLoader;

import java.util.List;
import java.util.Map;

/**
 * Adapter for a group's member list; shows each member under an alias, their owner or manager
 * role, and a selection marker in multi-select mode.
 */
public class GroupContactAdapter extends BaseAdapter
{

    private Context                 context;

    private List<BAUser>            users;

    private BAGroup                 group;

    private List<String>            managerIds;

    private Map<String, String>     aliases;

    private BISelectModeChecker        selectHelper;

    public GroupContactAdapter( Context context, BISelectModeChecker selectHelper )
    {
        this.context = context;
        this.selectHelper = selectHelper;
    }

    public void setUsers( List<BAUser> users )
    {
        this.users = users;
    }

    public void setGroup( BAGroup group )
    {
        this.group = group;
    }

    public void setManagerIds( List<String> managerIds )
    {
        this.managerIds = managerIds;
    }

    public void setAliases( Map<String, String> aliases )
    {
        this.aliases = aliases;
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
                // 16777215 is 0x00FFFFFF: white with zero alpha, so the row is fully transparent
                // before API 21.
                convertView.setBackgroundColor( 16777215 );
            }

            holder = ContactHolder.bind( convertView );
            convertView.setTag( holder );
        }
        else
        {
            holder = (ContactHolder) convertView.getTag();
        }
        // An exception while binding is only logged; the row is still returned with whatever it
        // showed before.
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

        // aliases must be set before the first bind; a null map throws here and getView's catch
        // leaves the row holding the previous binding.
        String alias = aliases.get( user.getID() );
        String displayName = TextUtils.isEmpty( alias ) ? user.getName() : alias;

        // 好友名称
        holder.name.setText( displayName );
        holder.nameInfo.setVisibility( View.GONE );
        holder.subName.setVisibility( View.GONE );

        // 头像
        AvatarLoader.getInstance( ).loadAvatar( context, DatabaseManager.getUser( context, user.getID() ), holder.itemImage );

        holder.info.setVisibility( View.GONE );

        // The marker is only shown in select mode 2; any other mode hides it on every row.
        if ( selectHelper.getSelectMode() != 2 )
        {
            holder.funIcon.setVisibility( View.GONE );
        }
        else
        {
            if ( !selectHelper.isInExcludedList( user.getID() ) )
            {
                holder.funIcon.setVisibility( View.VISIBLE );
                if ( selectHelper.isSelected( user.getID() ) )
                {
                    holder.funIcon.setImageResource( R.drawable.im_item_point_selected );
                }
                else
                {
                    holder.funIcon.setImageResource( R.drawable.im_item_point_unselected );
                }
            }
            else
            {
                holder.funIcon.setVisibility( View.GONE );
            }
        }

        // divider
        holder.divider.setVisibility( View.VISIBLE );

        // Reset text before the role checks so a recycled view never keeps a stale owner or
        // manager label.
        holder.info.setText( "" );
        // Group id 2 never gets the role label; info stays GONE there, as set above.
        if ( group != null && group.getGroupId() != 2 )
        {
            holder.info.setVisibility( View.VISIBLE );
            // A member counts as owner when their ID equals the group name, so the owner row never
            // shows a selection marker.
            if ( user.getID( ).equals( group.getGroupName( ) ) )
            {
                holder.info.setText( R.string.im_text_group_owner );
                holder.funIcon.setVisibility( View.GONE );
            }
            else if ( managerIds != null && managerIds.contains( user.getID( ) ) )
            {
                holder.info.setText( R.string.im_text_group_manager );
                // Hides the marker on the logged-in user's own manager row; the owner check below
                // runs afterwards and its else branch overwrites this visibility.
                if ( user.getID( ).equals( BAManager.getInstance( ).getLoginInfo( ).getUserID( ) ) )
                {
                    // 自己是管理员
                    holder.funIcon.setVisibility( View.GONE );
                }
                // Only the owner sees markers on manager rows; this runs outside select mode too,
                // so an owner sees the marker there on manager rows as well.
                if ( !BAManager.getInstance( ).getLoginInfo( ).getUserID( ).equals( group.getGroupName( ) ) )
                {
                    // 自己不是群主
                    holder.funIcon.setVisibility( View.GONE );
                }
                else
                {
                    holder.funIcon.setVisibility( View.VISIBLE );
                }
            }
        }
    }
}
