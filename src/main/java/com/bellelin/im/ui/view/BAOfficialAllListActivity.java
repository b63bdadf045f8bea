/*
 * Shows the list of official accounts in a followed section and an unfollowed section, each under
 * a header row, and lets the user follow an account or open its detail screen. Every onResume, and
 * every successful follow, runs loadData. It resets the three lists, shows the loading dialog,
 * starts a background GET of the account list and builds a fresh adapter over the still empty
 * listData. When the response arrives, accounts are sorted by their is_follow flag into
 * followedList and unfollowedList, then copied into listData with placeholder beans at the header
 * positions. Row binding and click handling rely on the same rule: row 0 and row
 * followedList.size()+1 are headers.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.HttpUtil;
import com.bellelin.im.util.ToastUtil;
import com.bellelin.im.ui.adapter.BaseListAdapter;
import com.bellelin.im.ui.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号列表界面
 */
public class BAOfficialAllListActivity extends BABaseActivity {
    private Context context;
    private ListView listView;
    /**
     * Rows the adapter shows, including the placeholder beans that stand for the section headers.
     */
    private List<BAOfficial.DataBean> listData;
    /**
     * Rebuilt from scratch on each loadData, and read by bindHolder and the click listener to
     * locate the second header.
     */
    private ArrayList<BAOfficial.DataBean> followedList,unfollowedList;
    /**
     * Replaced by a new instance on every loadData and set on the ListView each time.
     */
    BaseListAdapter<BAOfficial.DataBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official_list);
        context = this;
        initViews();
        // The listener reads the fields at click time, so attaching it before any data exists is
        // fine.
        setItemListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the list refresh each time the screen comes
        // back to the foreground.
        loadData();
    }

    /**
     * 设置标题栏
     */
    private void initViews() {
        View custom = findViewById(R.id.official_list_title);
        initTitleBar(custom);
        listView = (ListView) findViewById(R.id.im_official_list);
        titleView.setText(getString(R.string.im_official));
    }
    /**
     * 加载页面数据
     */
    private void loadData() {
        // New list objects are created on each call, so the adapter built below never shares rows
        // with the previous one.
        listData = new ArrayList<BAOfficial.DataBean>();
        followedList = new ArrayList<BAOfficial.DataBean>();
        unfollowedList = new ArrayList<BAOfficial.DataBean>();
        getLoadingDialog().setMessage(getString(R.string.im_official_dialog_loading));
        getLoadingDialog().show();
        // The request only starts here and its result is delivered later on the main thread.
        // initAdapter below therefore finishes first, so the adapter already exists when
        // onPostExecute calls refreshItems.
        loadOfficialList();
        initAdapter();
    }
    /**
     * 设置条目监听
     */
    private void setItemListener() {
        // With 2 followed and 3 unfollowed accounts the rows are 0 header, 1-2 followed, 3 header
        // and 4-6 unfollowed, so positions 0 and 3 are ignored. With no unfollowed accounts the
        // list has no row at followedList.size()+1, so only row 0 is skipped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳过两个分区头部
                if (position !=0 && position != followedList.size()+1){
                    BAOfficial.DataBean data = (BAOfficial.DataBean) adapter.getItem(position);
                    Intent intent = new Intent(BAOfficialAllListActivity.this, BAOfficialDetailActivity.class);
                    // The detail screen receives the account both as a BAApp built by toBAApp and
                    // as separate department name and account id extras.
                    intent.putExtra("BAApp",toBAApp(data));
                    intent.putExtra("deptName",data.getDept_name());
                    intent.putExtra("account_id",data.getAccount_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 拉取公众号列表
     */
    public void loadOfficialList() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // 公众号列表接口
                StringBuffer urlBuffer = new StringBuffer("[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccList");
                // The placeholder host in the URL is replaced with the configured web server
                // address.
                urlBuffer = new StringBuffer(urlBuffer.toString().replace("[webserver]", AppConfig.getInstance().getWebServer()));
                StringBuffer paramBuffer = new StringBuffer();
                paramBuffer.append("module").append("=").append("appliance");
                // The authentication parameters from HttpUtil follow module=appliance in the query
                // string.
                paramBuffer.append(HttpUtil.getAuthParams());
                return HttpUtil.get(urlBuffer.toString(), paramBuffer.toString());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // An empty, unparsable or data-less response is treated as a failure (fromJson
                // returns null for an empty one). A toast is shown and the list keeps its previous
                // rows.
                Gson gson = new Gson();
                BAOfficial barListData;
                try {
                    // Malformed JSON throws a JsonParseException subclass, which is caught below
                    // so it ends in the same failure branch as a null result.
                    barListData = gson.fromJson(result, BAOfficial.class);
                } catch (JsonParseException e) {
                    barListData = null;
                }
                if (barListData == null || barListData.getData() == null) {
                    ToastUtil.show(context, R.string.im_official_toast);
                    getLoadingDialog().dismiss();
                } else {
                    List<BAOfficial.DataBean> beans = barListData.getData();
                    // Accounts whose is_follow is neither "1" nor "0", null included, go into
                    // neither list and are not shown.
                    for (BAOfficial.DataBean entity : beans) {
                        if ("1".equals(entity.getIs_follow())) {
                            followedList.add(entity);
                        } else if ("0".equals(entity.getIs_follow())){
                            unfollowedList.add(entity);
                        }
                    }
                    //防止页面重新加载时list已有数据
                    if (listData.size()!=0){
                        listData.clear();
                    }
                    //第一区头部
                    BAOfficial.DataBean bean = new BAOfficial.DataBean();
                    // The header placeholder is an empty bean, and its fields are never read
                    // because bindHolder picks header rows by position. This first header is added
                    // even when no account is followed.
                    listData.add(bean);
                    listData.addAll(followedList);
                    //第二区头部
                    if (unfollowedList.size() > 0) {
                        // The second header is added only when there is at least one unfollowed
                        // account, so an empty unfollowed section shows no header.
                        BAOfficial.DataBean bean1 = new BAOfficial.DataBean();
                        listData.add(bean1);
                        listData.addAll(unfollowedList);
                    }
                    adapter.refreshItems(listData,true,null);
                    getLoadingDialog().dismiss();
                }
            }
        }.execute();
    }

    private void initAdapter(){
        adapter = new BaseListAdapter<BAOfficial.DataBean>(context, listData, R.layout.im_official_list_item) {

            @Override
            public void bindHolder(SparseViewHolder holder, BAOfficial.DataBean data, int position) {
                // This must stay in step with the position check in setItemListener. Otherwise
                // headers would bind as accounts, or account rows as headers.
                if (position == 0 || position == followedList.size()+1) {
                    // Row 0 is labelled followed and the other header is labelled not followed.
                    String str = position == 0?"已关注":"未关注";
                    TextView textView = (TextView)holder.findView(R.id.official_list_item_tab);
                    RelativeLayout rl = (RelativeLayout)holder.findView(R.id.rl_official_list_item);
                    textView.setText(str);
                    textView.setVisibility(View.VISIBLE);
                    // A header row shows only the tab text, and the account layout is hidden.
                    rl.setVisibility(View.GONE);
                }else{
                    holder.findView(R.id.official_list_item_tab).setVisibility(View.GONE);
                    holder.findView(R.id.rl_official_list_item).setVisibility(View.VISIBLE);
                    final ImageView view =  (ImageView)holder.findView(R.id.official_list_item_img);
                    ImageView imageView =  (ImageView)holder.findView(R.id.official_list_img);
                    final TextView textView = (TextView)holder.findView(R.id.official_list_text);
                    // Only header positions hold placeholder beans, so an account row always
                    // carries "1" or "0" here. The follow button is shown only for unfollowed
                    // accounts.
                    if (data.getIs_follow().equalsIgnoreCase("1")){
                        imageView.setVisibility(View.GONE);
                    }else{imageView.setVisibility(View.VISIBLE);}
                    textView.setText(data.getAccount_name());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(context, "11111");
                            // Follows the account bound to this row. On success followAccount
                            // reloads the whole list.
                            followAccount(data.getAccount_id());
                        }
                    });
                    // The icon path from the server holds the same host placeholder as the request
                    // URLs, and it is replaced before loading.
                    final String iconUrl = data.getAccount_icon().replace("[webserver]", AppConfig.getInstance().getWebServer());
                    // The URL stored as a tag is what stale() compares against. Once the recycled
                    // view is rebound to another row, callbacks for the old URL are ignored.
                    view.setTag(R.id.official_list_item_img, iconUrl);
                    // The bitmap is set by hand through the listener, but only while the recycled
                    // row still shows the url that was loaded. A default image is shown
                    // while loading or when loading is cancelled, and a separate image is shown on
                    // failure. Every image goes through AvatarLoader.toRoundBitmap.
                    ImageLoader.getInstance().loadImage(iconUrl, IMApplication.displayOptions, new ImageLoadingListener() {
                        private boolean stale() {
                            // Stale when the view's tag no longer equals the URL this listener was
                            // created for.
                            return !iconUrl.equals(view.getTag(R.id.official_list_item_img));
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View v) {
                            if (stale()) {
                                return;
                            }
                            Bitmap res = BitmapFactory
                                    .decodeResource(BAOfficialAllListActivity.this.context.getResources(),
                                            R.drawable.im_image_default);
                            view.setImageBitmap(AvatarLoader.toRoundBitmap(res));
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                            if (stale()) {
                                return;
                            }
                            Bitmap res = BitmapFactory
                                    .decodeResource(BAOfficialAllListActivity.this.context.getResources(),
                                            R.drawable.im_image_load_failed);
                            view.setImageBitmap(AvatarLoader.toRoundBitmap(res));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                            if (stale()) {
                                return;
                            }
                            view.setImageBitmap(AvatarLoader.toRoundBitmap(loadedImage));
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            if (stale()) {
                                return;
                            }
                            Bitmap res = BitmapFactory
                                    .decodeResource(BAOfficialAllListActivity.this.context.getResources(),
                                            R.drawable.im_image_default);
                            view.setImageBitmap(AvatarLoader.toRoundBitmap(res));
                        }

                    });
                }
            }
        };

        // Each reload attaches a new adapter, replacing the one from the previous load.
        listView.setAdapter(adapter);
    }

    /**
     * object到BAApp的类型转换
     */
    private BAApp toBAApp(BAOfficial.DataBean bean){
        BAApp baApp = new BAApp();
        baApp.setVersion("gzh:"+bean.getAccount_id());
        baApp.setAppId("gzh:"+bean.getAccount_id());
        baApp.setIcon(bean.getAccount_icon());
        baApp.setName(bean.getAccount_name());
        baApp.setUrl(bean.getAccount_intro());
        return baApp;
    }


    /**
     * 关注公众号，并更新页面
     */
    private void followAccount(final String id) {
        // The dialog shown here is dismissed in onPostExecute whatever the response.
        getLoadingDialog().show();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                StringBuffer urlBuffer = new StringBuffer(
                                "[webserver]/index.php/ServiceAccount/ServiceAccApi/setServiceAccFollowStatus");
                urlBuffer = new StringBuffer(urlBuffer.toString().replace("[webserver]",
                                AppConfig.getInstance().getWebServer()));
                StringBuffer paramBuffer = new StringBuffer();
                //帐号：account_id
                paramBuffer.append("account_id=[account_id]&is_follow=[is_follow]&module=appliance");
                paramBuffer = new StringBuffer(paramBuffer.toString().replace("[account_id]",
                        id));
                //关注：is_follow:1
                paramBuffer = new StringBuffer(paramBuffer.toString()
                                .replace("[is_follow]", "1"));
                paramBuffer.append(HttpUtil.getAuthParams());
                return HttpUtil.post(urlBuffer.toString(),
                        paramBuffer.toString());
            }

            @Override
            protected void onPostExecute(String postResult) {
                super.onPostExecute(postResult);
                getLoadingDialog().dismiss();
                if (TextUtils.isEmpty(postResult)) {
                    ToastUtil.show(context, R.string.im_official_toast);
                } else {
                        // For a body containing "status":"1","msg"… the split piece after the
                        // separator starts with 1, so the first character "1" is taken.
                        String postStatus = extractValue(postResult, "status\":\"", 1, 0, 1);
                        // Status "0" and an empty body both show the failure toast. Any other
                        // status value, including the empty string extractValue returns on a
                        // failed match, only closes the dialog.
                        if ("0".equals(postStatus)) {
                            ToastUtil.show(context, R.string.im_official_toast);
                        } else if ("1".equals(postStatus)) {
                            ToastUtil.show(BAOfficialAllListActivity.this.context, "关注成功");
                            // Reloading rebuilds both sections, so the account moves from the
                            // unfollowed to the followed section.
                            loadData();
                        }
                }
            }
        }.execute();
    }

    /**
     * Splits src on regex, takes piece arrayIndex and returns its characters from start up to but
     * excluding end. It returns an empty string for an empty source, too few pieces, start greater
     * than end, or a piece shorter than end + 1. For example, with arrayIndex 1, start 0 and end
     * 1, the piece "1\",\"msg\"" gives "1", while a piece that is exactly "1" gives an empty
     * string.
     */
    private String extractValue(String src, String regex, int arrayIndex, int start, int end) {
        String result = "";
        if (TextUtils.isEmpty(src)) {
            result = "";
        } else {
            // String.split reads regex as a regular expression, and the separator used by
            // followAccount contains no regex metacharacters, so it matches literally.
            String[] array = src.split(regex);
            if (array.length <= arrayIndex) {
                result = "";
            } else {
                if (start > end || array[arrayIndex].length() <= end) {
                    result = "";
                } else {
                    result = array[arrayIndex].substring(start, end);
                }
            }
        }
        return result;
    }
}
