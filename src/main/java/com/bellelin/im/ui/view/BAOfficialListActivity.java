/*
 * Lists the service accounts the user follows and opens an account's detail page on tap. The list
 * is rebuilt on every onResume: initData makes fresh lists, shows the loading dialog, starts
 * loadOfficialList and creates a new adapter over the new followedOfficials list. The request
 * returns all accounts, and onPostExecute keeps those whose is_follow is "1" and hands them to the
 * adapter. The title bar's add button opens BAOfficialAllListActivity.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAOfficial;
import com.bellelin.im.ui.adapter.BaseListAdapter;
import com.bellelin.im.ui.holder.SparseViewHolder;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.HttpUtil;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BAOfficialListActivity extends BABaseActivity {
    private ListView listView;
    /**
     * Replaced by the full response list on success; only its followed subset is shown.
     */
    private List<BAOfficial.DataBean> allOfficials;
    /**
     * Holds the accounts whose is_follow equals "1"; the adapter is created over this list and
     * clicks index into it.
     */
    ArrayList<BAOfficial.DataBean> followedOfficials;
    BaseListAdapter<BAOfficial.DataBean> adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official_list);
        context = this;

        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume rather than in onCreate, so the list is fetched again each
        // time the screen comes back to the foreground, e.g. after returning from the all-accounts
        // screen.
        initData();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.official_list_title);
        initTitleBar(titleBar);

        listView = findViewById(R.id.im_official_list);

        titleView.setText(getString(R.string.im_official_self));

        // The add icon goes on the right title-bar button, which is made visible here; its click
        // is set up in setListeners.
        Drawable addIcon = ToastUtil.getDrawable(context, R.drawable.im_recent_menu_add_no);
        rightFunView1.setCompoundDrawables(addIcon, null, null, null);
        rightFunView1.setVisibility(View.VISIBLE);
    }

    private void initData() {
        allOfficials = new ArrayList<>();
        followedOfficials = new ArrayList<>();
        getLoadingDialog().setMessage(getString(R.string.im_official_dialog_loading));
        getLoadingDialog().show();
        loadOfficialList();
        initAdapter();
    }

    private void setListeners() {
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAOfficialListActivity.this, BAOfficialAllListActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView with no header, so the click position is the adapter index
                // directly.
                BAOfficial.DataBean item = adapter.getItem(position);
                Intent intent = new Intent(BAOfficialListActivity.this, BAOfficialDetailActivity.class);
                // The detail page gets the account as a BAApp plus the department name and account
                // id as separate extras.
                BAApp app = toBAApp(item);
                intent.putExtra("BAApp", app);
                intent.putExtra("deptName", item.getDept_name());
                intent.putExtra("account_id", item.getAccount_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches every account in one request with no paging.
     */
    public void loadOfficialList() {
        AsyncTask<Void, String, String> getAccList = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccList".replace("[webserver]", AppConfig.getInstance().getWebServer());
                String params = "module=appliance";
                return HttpUtil.request(url, params + HttpUtil.getAuthParams());
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty, unparsable or data-less response shows the error toast and leaves the
                // list empty; fromJson returns null for an empty response.
                Gson gson = new Gson();
                BAOfficial baOfficial;
                try {
                    baOfficial = gson.fromJson(s, BAOfficial.class);
                } catch (JsonParseException e) {
                    baOfficial = null;
                }
                if (baOfficial == null || baOfficial.getData() == null) {
                    ToastUtil.showToast(context, R.string.im_official_toast);
                    getLoadingDialog().dismiss();
                } else {
                    // The loop below reads allOfficials after it has been replaced by the response
                    // list.
                    allOfficials = baOfficial.getData();
                    for (BAOfficial.DataBean baOfficials: allOfficials) {
                        // Calling equals on the literal "1" means a null is_follow does not throw
                        // and counts as not followed.
                        if ("1".equals(baOfficials.getIs_follow())) {
                            followedOfficials.add(baOfficials);
                        }
                    }
                    // refreshItems gets the same followedOfficials list the adapter was created
                    // over, with true and no extra item.
                    adapter.refreshItems(followedOfficials, true, null);
                    // The dialog shown in initData is dismissed on both the error and the success
                    // branch.
                    getLoadingDialog().dismiss();
                }
            }
        };
        getAccList.execute();
    }

    private void initAdapter() {
        adapter = new BaseListAdapter<BAOfficial.DataBean>(context, followedOfficials, R.layout.im_official_list_item) {
            @Override
            public void bindHolder(SparseViewHolder holder, BAOfficial.DataBean bean, int position) {
                final ImageView iconView = holder.findView(R.id.official_list_item_img);
                TextView text = holder.findView(R.id.official_list_text);
                text.setText(bean.getAccount_name());
                // loadImage does not bind to a view, so the callbacks set iconView directly, but
                // only while the row still shows the url that was loaded.
                final String iconUrl = bean.getAccount_icon().replace("[webserver]", AppConfig.getInstance().getWebServer());
                // The tag is keyed by the image view's own id and records which url the row shows;
                // e.g. a row bound to account A and then reused for B holds B's url, so when A's
                // load completes stale() is true and A's bitmap is dropped.
                iconView.setTag(R.id.official_list_item_img, iconUrl);
                ImageLoader.getInstance().loadImage(iconUrl, IMApplication.displayOptions, new ImageLoadingListener() {
                    private boolean stale() {
                        return !iconUrl.equals(iconView.getTag(R.id.official_list_item_img));
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        if (stale()) {
                            return;
                        }
                        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                        iconView.setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (stale()) {
                            return;
                        }
                        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_load_failed);
                        iconView.setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (stale()) {
                            return;
                        }
                        iconView.setImageBitmap(AvatarLoader.toRoundBitmap(bitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        if (stale()) {
                            return;
                        }
                        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                        iconView.setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Builds the BAApp passed to the detail page: both appId and version are "gzh:" plus the
     * account id, e.g. id 42 gives "gzh:42", and the url field carries the account intro text.
     */
    private BAApp toBAApp(BAOfficial.DataBean bean) {
        BAApp app = new BAApp();
        app.setAppId("gzh:" + bean.getAccount_id());
        app.setVersion("gzh:" + bean.getAccount_id());
        app.setIcon(bean.getAccount_icon());
        app.setName(bean.getAccount_name());
        app.setUrl(bean.getAccount_intro());
        return app;
    }
}
