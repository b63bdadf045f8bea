/*
 * Lets the user pick one department from a list handed over in the 'orgs' extra. The entry at the
 * 'index' extra is marked with a check icon. Tapping a row returns that organization and its
 * position to the caller with RESULT_OK and closes the screen.
 */
package com.bellelin.im.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.im.R;

import java.util.ArrayList;
import java.util.List;

public class BADepartmentSelectActivity extends BABaseActivity {
    private ListView listView;
    /**
     * Filled from the intent's parcelable list; the adapter and the click handler both index into
     * it by row position.
     */
    private List<BAOrganize> organizes;
    /**
     * Row drawn as selected; defaults to the first row when the caller passes no index.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_select_department);
        initTitleBar(findViewById(R.id.view_user_infos_title));

        organizes = new ArrayList<>();
        organizes =  getIntent().getParcelableArrayListExtra("orgs");
        selectedIndex = getIntent().getIntExtra("index", 0);

        listView = (ListView) findViewById(R.id.lv_select_dep);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return organizes.size();
            }

            @Override
            public Object getItem(final int position) {
                return organizes.get(position);
            }

            @Override
            public long getItemId(final int position) {
                return 0;
            }

            // Rows are recycled: a new row gets a holder stored as its tag, and a reused row gets
            // its holder back. The icon is shown only on the selected position and hidden with
            // GONE everywhere else. A recycled row that once showed the check therefore does not
            // keep it.
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                ViewHolder holder;
                View view;
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(BADepartmentSelectActivity.this).inflate(R.layout.im_simple_item, null);
                    view.setBackgroundColor(Color.WHITE);
                    holder.nameText = (TextView) view.findViewById(R.id.tv_item_name);
                    holder.iconView = (ImageView) view.findViewById(R.id.iv_item_icon);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                holder.nameText = (TextView) view.findViewById(R.id.tv_item_name);
                holder.nameText.setText(organizes.get(position).getName());

                if (selectedIndex == position) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.im_item_selected);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }

                return view;
            }

            class ViewHolder {
                TextView nameText;
                ImageView iconView;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Intent intent = new Intent();
                // The cast selects the Parcelable overload of putExtra. The position goes back
                // too, under the same 'index' key this screen reads on start.
                intent.putExtra("org", (Parcelable) organizes.get(position));
                intent.putExtra("index", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
