/*
 * Shows one service account's article history as a pull-to-load list whose first row is the
 * account itself, built from the launching intent's extras. onCreate sets up the views, seeds the
 * list and starts the first page request, then builds the adapter. loadHistoryPage runs each page
 * request in an AsyncTask and appends the returned articles to the shared articles list, advancing
 * pageIndex and clearing hasMore when a page comes back short. bindHolder turns each position into
 * the account row, an article row or the closing end row. Tapping an article row opens
 * BAOfficialWebActivity with a detail URL built from the article's block and article ids. The
 * loading flag keeps at most one page request running at a time.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAOfficialArticleHistory;
import com.bellelin.im.ui.adapter.BaseListAdapter;
import com.bellelin.im.ui.holder.SparseViewHolder;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.HttpUtil;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BAOfficialHistoryActivity extends BABaseActivity {
    private PullToRefreshListView pullListView;
    /**
     * Adapter data: index 0 is the account row built in initData, and each later entry is an
     * article appended by loadHistoryPage in the order the server returns blocks.
     */
    private List<BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean> articles;
    private BaseListAdapter<BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean> adapter;
    private long loadTime;
    private Context context;
    /**
     * Read from the intent once and used both in every history request and in each article's
     * detail URL.
     */
    private String accountId;
    /**
     * Used as the header row's title and as the Title extra of the article page.
     */
    private String officialName;
    /**
     * Starts true and turns false once a page returns a block count other than 5; it decides the
     * end row in bindHolder, which click positions are accepted, and whether pulling stays
     * enabled.
     */
    private boolean hasMore;
    /**
     * Server page number, starting at 1; it advances only when a request returns a non-empty body.
     */
    private int pageIndex = 1;
    /**
     * True from the start of a request until its onPostExecute; a pull while it is set starts no
     * second request.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official_history);
        context = this;

        // initViews runs first because setListeners and initAdapter use pullListView; initData
        // starts the first request before initAdapter creates the adapter, which works because
        // onPostExecute runs later on the main thread.
        initViews();
        initData();
        setListeners();
    }

    /**
     * Sets up the title bar and list views. The list only pulls from the end,
     * so pulling loads older pages rather than reloading.
     */
    private void initViews() {
        View titleBar = findViewById(R.id.official_history_title);
        initTitleBar(titleBar);
        // The title comes straight from the officialName extra, which initData reads again for the
        // header row.
        titleView.setText(getIntent().getStringExtra("officialName"));

        pullListView = findViewById(R.id.view_official_history_list);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void initData() {
        articles = new ArrayList<>();
        // hasMore starts true so that the first page's result is what decides it.
        hasMore = true;
        Intent intent = getIntent();
        accountId = intent.getStringExtra("accountId");
        officialName = intent.getStringExtra("officialName");
        String officialPhoto = intent.getStringExtra("officialPhoto");
        String officialDesc = intent.getStringExtra("officialDesc");
        // The first list item shows the account itself (name, photo, description)
        BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean articleListBean = new BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean();
        articleListBean.setArticle_title(officialName);
        articleListBean.setArticle_cover(officialPhoto);
        // formatDescription is applied once here; bindHolder shows the stored intro as it is.
        articleListBean.setArticle_intro(ToastUtil.formatDescription(officialDesc));
        articles.add(articleListBean);

        loadTime = System.currentTimeMillis() / 1000;
        // The dialog is shown before the first request, and onPostExecute dismisses it on both the
        // empty and the non-empty path.
        getLoadingDialog().setMessage(getString(R.string.im_official_dialog_loading));
        getLoadingDialog().show();
        loadHistoryPage();
        initAdapter();
    }

    private void setListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
                // loadHistoryPage returns at once if a request is still running, so repeated pulls
                // do not queue extra pages.
                loadHistoryPage();
                // The refresh indicator ends after a fixed 1000 ms, not when the request finishes;
                // hasMore is checked at that moment, so pulling is disabled here only if a short
                // page has already come back by then.
                pullListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullListView.onRefreshComplete();
                        if (!hasMore) {
                            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                }, 1000);
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's click positions are one higher than adapter positions, because the
                // pull-to-refresh list adds a header view. Position 1 is the account row and is
                // skipped. Position equal to getCount() is the last adapter item, which is the end
                // marker once nothing more can load.
                if (position > 1 && (position < adapter.getCount() || (hasMore && position == adapter.getCount()))) {
                    // Subtracting 1 maps the click position to the adapter index: click position 2
                    // gives item 1, the first article.
                    BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean item = adapter.getItem(position - 1);
                    String block_id = item.getBlock_id();
                    String article_id = item.getArticle_id();

                    // The [webserver] placeholder is replaced by the configured web server; the
                    // same substitution is applied to every server URL and image path in this
                    // class.
                    String baseUrl = "[webserver]/index.php/ServiceAccount/ServiceAccClient/getArticleDetail".replace("[webserver]", AppConfig.getInstance().getWebServer());
                    // block_id was copied onto each article from its block in loadHistoryPage; the
                    // account row carries neither id, which is why the click filter skips it.
                    String paramRule = "?account_id=" + accountId + "&article_id=" + article_id + "&block_id=" + block_id + "&module=appliance";

                    String homeUrl = baseUrl + paramRule + HttpUtil.getAuthParams();
                    Intent intent = new Intent(BAOfficialHistoryActivity.this, BAOfficialWebActivity.class);
                    intent.putExtra("HomeUrl", homeUrl);
                    intent.putExtra("Title", officialName);
                    // articleTitle, articleDesc and articleIcon are read by BAOfficialWebActivity
                    // and sent as the message when the article is shared.
                    intent.putExtra("articleTitle", item.getArticle_title());
                    intent.putExtra("articleDesc", item.getArticle_intro());
                    intent.putExtra("articleIcon", item.getArticle_cover());
                    startActivity(intent);
                }
            }
        });
    }

    private void initAdapter() {
        // Each row layout holds all three forms (end line, account header, article row);
        // bindHolder shows one of them and hides the other two.
        adapter = new BaseListAdapter<BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean>(context, articles, R.layout.im_official_history_item) {
            @Override
            public void bindHolder(SparseViewHolder holder, BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean bean, int position) {
                final ImageView officialHistoryPhoto = holder.findView(R.id.official_history_item_img);
                TextView officialHistoryText = holder.findView(R.id.official_article_history_text);
                TextView officialHistoryDate = holder.findView(R.id.official_history_date);
                TextView endView = holder.findView(R.id.official_history_end);
                final RelativeLayout rlHistoryItem = holder.findView(R.id.rl_official_history_item);
                final LinearLayout llOfficialHead = holder.findView(R.id.ll_official_head_item);

                // The end row applies only to the last position once nothing more can load;
                // position != 0 keeps the account row when it is the only item, e.g. getCount() of
                // 1 gives position 0, which falls to the header branch.
                if ((!hasMore) && position == adapter.getCount() - 1 && position != 0) {
                    endView.setText("-------------- " + getString(R.string.im_no_data) + " --------------");
                    endView.setVisibility(View.VISIBLE);
                    // Every branch sets the visibility of all three parts because rows are reused;
                    // leaving one untouched would show what an earlier position drew there.
                    rlHistoryItem.setVisibility(View.GONE);
                    llOfficialHead.setVisibility(View.GONE);
                } else if (position == 0) {
                    TextView officialHistoryName = holder.findView(R.id.official_history_name);
                    ImageView accountPhoto = holder.findView(R.id.official_history_photo);
                    TextView officialHistoryDesc = holder.findView(R.id.official_history_desc);
                    officialHistoryDesc.setText(bean.getArticle_intro());
                    officialHistoryName.setText(bean.getArticle_title());
                    String articleCover = bean.getArticle_cover().replace("[webserver]", AppConfig.getInstance().getWebServer());
                    // The loader callbacks set a default image on start and on cancel, a failure
                    // image on error, and the loaded bitmap on success. Each goes through
                    // AvatarLoader.toRoundBitmap.
                    ImageLoader.getInstance().displayImage(bean.getArticle_cover().replace("[webserver]", AppConfig.getInstance().getWebServer()), accountPhoto, IMApplication.displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                            ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_load_failed);
                            ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bitmap));
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                            accountPhoto.setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                        }
                    });
                    endView.setVisibility(View.GONE);
                    rlHistoryItem.setVisibility(View.GONE);
                    llOfficialHead.setVisibility(View.VISIBLE);
                } else {
                    // publish_time is stored in seconds as a string and converted to milliseconds,
                    // e.g. "12" becomes 12000; a missing value leaves 0, and a non-numeric one
                    // makes parseLong throw.
                    long publish_time = 0l;
                    if (bean.getPublish_time() != null)
                        publish_time = Long.parseLong(bean.getPublish_time()) * 1000;
                    officialHistoryText.setText(bean.getArticle_title());
                    officialHistoryDate.setText(DateFormatter.formatDate(publish_time, "yyyy-MM-dd"));
                    endView.setVisibility(View.GONE);
                    rlHistoryItem.setVisibility(View.VISIBLE);
                    llOfficialHead.setVisibility(View.GONE);
                    officialHistoryDate.setVisibility(View.VISIBLE);


                    String url = bean.getArticle_cover().replace("[webserver]", AppConfig.getInstance().getWebServer());
                    ImageLoader.getInstance().displayImage(url, officialHistoryPhoto, IMApplication.displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                            ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_load_failed);
                            ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ((ImageView) view).setImageBitmap(AvatarLoader.toRoundBitmap(bitmap));
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_image_default);
                            officialHistoryPhoto.setImageBitmap(AvatarLoader.toRoundBitmap(bm));
                        }
                    });
                }
            }
        };

        pullListView.setAdapter(adapter);
    }

    /**
     * Fetches one history page of 5 blocks and appends every article in
     * those blocks to the list.
     */
    public void loadHistoryPage() {
        // The check and the flag are both handled on the main thread: the shown callers are
        // onCreate's initData and the refresh listener, and loading is cleared in onPostExecute.
        if (loading) {
            return;
        }
        loading = true;
        AsyncTask<Void, String, String> getHistoryArticleList = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccHistoryArticleList".replace("[webserver]", AppConfig.getInstance().getWebServer());
                // pageIndex is read when the background work runs, and pager_size=5 is the block
                // count that the short-page check below compares against.
                String params = "account_id=" + accountId + "&module=appliance&pager=" + pageIndex + "&pager_size=5";
                return HttpUtil.request(url, params + HttpUtil.getAuthParams());
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading = false;
                // On an empty body neither the page counter nor hasMore changes, so the next pull
                // asks for the same page again.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(context, R.string.im_official_toast);
                    getLoadingDialog().dismiss();
                } else {
                    // The counter advances before parsing, once any non-empty body arrives.
                    pageIndex++;
                    getLoadingDialog().dismiss();
                    Gson gson = new Gson();
                    BAOfficialArticleHistory baOfficialHistory;
                    try {
                        baOfficialHistory = gson.fromJson(s, BAOfficialArticleHistory.class);
                    } catch (JsonParseException e) {
                        baOfficialHistory = null;
                    }
                    // A malformed body gives null from the catch; a body with no data or no
                    // block_list also ends here with the error toast and leaves the list
                    // unchanged.
                    if (baOfficialHistory == null || baOfficialHistory.getData() == null || baOfficialHistory.getData().getBlock_list() == null) {
                        ToastUtil.showToast(context, R.string.im_official_toast);
                        return;
                    }
                    List<BAOfficialArticleHistory.DataBean.BlockListBean> history = baOfficialHistory.getData().getBlock_list();
                    int historyArtCount = history.size();
                    // The outer loop walks blocks and the inner loop their articles, so one page
                    // of 5 blocks can add more than 5 rows.
                    for (int i = 0; i < historyArtCount; i++) {
                        List<BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean> art_order_lis = history.get(i).getArticle_list();
                        int orderListCount = art_order_lis.size();
                        for (int j = 0; j < orderListCount; j++) {
                            // This local shadows the articles field, which is why the add below
                            // names BAOfficialHistoryActivity.this.articles.
                            BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean articles = art_order_lis.get(j);
                            // Each article takes its block's publish_time and block_id, which
                            // bindHolder shows as the date and the click handler puts into the
                            // detail URL.
                            articles.setPublish_time(history.get(i).getPublish_time());
                            articles.setBlock_id(history.get(i).getBlock_id());
                            BAOfficialHistoryActivity.this.articles.add(articles);
                        }
                    }
                    // A short page means there is nothing more to load
                    if (historyArtCount != 5) {
                        // pageIndex equal to 2 means this was the first page, loaded from initData
                        // with no pull in progress, so the delayed check in the refresh listener
                        // will not run and pulling is disabled here instead; e.g. a first page of
                        // 3 blocks disables pulling at once.
                        if (pageIndex == 2) {
                            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        hasMore = false;
                    }
                    // lastArticle has no fields set; the end-row branch of bindHolder reads none
                    // of the bean's fields.
                    BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean lastArticle = new BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean();
                    // adapter is created in initData right after the first request starts, and
                    // onPostExecute runs later on the main thread.
                    if (adapter != null) {
                        adapter.refreshItems(articles, hasMore, lastArticle);
                    }
                }
            }
        };
        getHistoryArticleList.execute();
    }
}
