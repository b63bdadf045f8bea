/*
 * Shows a service account's stored messages as article cards, with a menu bar of up to three items
 * fetched from the web server. onCreate reads the account from the launching intent and loads its
 * stored messages. It parses each message body into an article message and binds the parsed ones
 * to a pull-to-refresh list. An AsyncTask then requests the menu and fills the labels. A label tap
 * opens a web page or a popup of sub-items. While the screen is open, a broadcast receiver appends
 * new messages for the same account, and an OK result from the detail screen empties the list.
 */
package com.bellelin.im.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAOfficialArticleMsg;
import com.bellelin.im.data.BAOfficialMenuList;
import com.bellelin.im.ui.adapter.BaseListAdapter;
import com.bellelin.im.ui.holder.OfficialArticleHolder;
import com.bellelin.im.ui.holder.SparseViewHolder;
import com.bellelin.im.util.CommonUtil;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class BAOfficialActivity extends BABaseActivity {
    private Context context;
    private BAApp app; //账户信息
    private PullToRefreshListView listView;
    /**
     * Stored messages for this account. After loadArticles it holds only messages whose body
     * parsed, so index i here matches index i in articleMsgs. bindHolder relies on this, reading
     * each row's time and cache key from it by list position.
     */
    private List<BANormalMsg> normalMsgs;
    /**
     * Parsed article messages; this is the list given to the article adapter, and each one may
     * hold one or several articles.
     */
    private List<BAOfficialArticleMsg> articleMsgs;
    private BaseListAdapter articleAdapter;
    private BaseListAdapter subMenuAdapter;
    private String deptName;
    private String accountId;
    /**
     * Stays null until the menu request returns a non-empty response, and every menu click handler
     * returns early while it is null.
     */
    private BAOfficialMenuList menuList;
    /**
     * These three labels show the names of the first three top-level menus; showMenu hides unused
     * labels.
     */
    private TextView firstMenuText, secondMenuText, thirdMenuText;
    private ImageView dividerImage;
    private LinearLayout featuresLayout;
    /**
     * Holds inflated article views, keyed by message id followed by the article's index within
     * that message. LruCache's default sizeOf counts each entry as 1, so the size set in initData
     * is an entry count.
     */
    private LruCache<String, OfficialArticleHolder> articleViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData sets app, which initViews needs for the title; initViews sets
        // listView and the labels, which loadArticles and showMenu write to; listeners and the
        // receiver come last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official);
        context = this;
        initData();
        initViews();
        loadArticles();
        setupListeners();
        registerMsgReceiver();
    }

    private void initData()
    {
        normalMsgs = new ArrayList<>();
        articleMsgs = new ArrayList<>();
        Intent intent = getIntent();
        // The account must be present. Its version string is used both as the message code for the
        // database query and as the source of the account id in the menu request.
        app = intent.getParcelableExtra("BAApp");
        deptName = intent.getStringExtra("deptName");
        accountId = intent.getStringExtra("account_id");
        // Replaces the empty list assigned above with the messages stored under this account's
        // code.
        normalMsgs = DatabaseManager.getAppNormalMsgs(context, app.getVersion());
        // Maximum heap in kilobytes divided by 12 gives the cache capacity in entries; for
        // example, a 256 MB heap gives 262144 / 12 = 21845 entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 12;
        articleViewCache = new LruCache<>(cacheSize);

        // The loading dialog shown here is dismissed only in showMenu, once the menu request
        // returns.
        getLoadingDialog().setMessage(getString(R.string.im_official_dialog_loading));
        getLoadingDialog().show();
    }

    /**
     * 加载文章
     */
    private void loadArticles() {
        // Each body is decoded and parsed as JSON. When parsing yields null, the message is
        // dropped from both lists together, which keeps normalMsgs and articleMsgs aligned by
        // index.
        List<BANormalMsg> parsedMsgs = new ArrayList<>();
        for (BANormalMsg msg : normalMsgs)
        {
            String msgBody = HttpUtil.decodeBody(msg.getBody()).getContent();
            Gson gson = new Gson();
            BAOfficialArticleMsg articleMsg = gson.fromJson(msgBody, BAOfficialArticleMsg.class);
            if (articleMsg != null)
            {
                articleMsgs.add(articleMsg);
                parsedMsgs.add(msg);
            }
        }
        normalMsgs = parsedMsgs;
        // With a single row, the list stacks from the top so the lone card is not pushed to the
        // bottom of the screen.
        if (articleMsgs.size() == 1)
        {
            ((SwipeMenuListView)listView.getRefreshableView()).setStackFromBottom(false);
        }
        setupAdapter();
        // fetchMenu runs on a background thread and showMenu runs on the UI thread after it, so
        // the view changes in showMenu happen on the main thread.
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params) {
                return fetchMenu(params);
            }

            @Override
            protected void onPostExecute(String s) {
                showMenu(s);
            }

            /**
             * 获取服务号菜单
             */
            protected String fetchMenu(Void... params) {
                // The "[webserver]" placeholder is replaced with the configured server base
                // address.
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccMenuList".replace("[webserver]", AppConfig.getInstance().getWebServer());
                // The account id is the text after "gzh:" in the account's version string; for
                // example, "gzh:42" gives "42". The version must contain that marker, or index 1
                // of the split is out of range.
                String body = "account_id=[account_id]&module=appliance".replace("[account_id]", app.getVersion().split("gzh:")[1]);
                return HttpUtil.post(url, body + HttpUtil.getAuthParams());
            }

            /**
             * 展示服务号菜单
             */
            protected void showMenu(String s) {
                super.onPostExecute(s);
                // On an empty response the menu labels keep their layout defaults and menuList
                // stays null, so label taps do nothing.
                if (TextUtils.isEmpty(s))
                {
                    CommonUtil.showToast(context, R.string.im_official_toast);
                    getLoadingDialog().dismiss();
                } else {
                    getLoadingDialog().dismiss();
                    Gson gson = new Gson();
                    menuList = gson.fromJson(s, BAOfficialMenuList.class);
                    // The number of top-level menus picks the layout. With 0, the bar and its
                    // divider are hidden. With 1 or 2, the unused labels are hidden. With 3 or
                    // more, the first three names are shown and any extra menus are ignored.
                    int menuNum = menuList.getData().getMenu_list().size();
                    if (menuNum == 0)
                    {
                        featuresLayout.setVisibility(View.GONE);
                        dividerImage.setVisibility(View.GONE);
                    } else if (menuNum == 2)
                    {
                        firstMenuText.setText(menuList.getData().getMenu_list().get(0).getMenu_name());
                        secondMenuText.setText(menuList.getData().getMenu_list().get(1).getMenu_name());
                        thirdMenuText.setVisibility(View.GONE);
                    } else if (menuNum == 1)
                    {
                        firstMenuText.setText(menuList.getData().getMenu_list().get(0).getMenu_name());
                        secondMenuText.setVisibility(View.GONE);
                        thirdMenuText.setVisibility(View.GONE);
                    } else {
                        firstMenuText.setText(menuList.getData().getMenu_list().get(0).getMenu_name());
                        secondMenuText.setText(menuList.getData().getMenu_list().get(1).getMenu_name());
                        thirdMenuText.setText(menuList.getData().getMenu_list().get(2).getMenu_name());
                        secondMenuText.setVisibility(View.VISIBLE);
                        thirdMenuText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    /**
     * 填充列表
     */
    private void setupAdapter() {
        // Each row is one message. position indexes articleMsgs (via item) and normalMsgs
        // together, so both lists must change in step.
        articleAdapter = new BaseListAdapter<BAOfficialArticleMsg>(context, articleMsgs, R.layout.im_official_article_list) {
            @Override
            public void bindHolder(SparseViewHolder holder, final BAOfficialArticleMsg item, final int position) {
                final LinearLayout articlelist = (LinearLayout) holder.findView(R.id.ll_official_article_list);
                TextView time = (TextView) holder.findView(R.id.official_article_time);
                String articleTime = DateFormatter.formatTimestamp(normalMsgs.get(position).getDate(true));
                String articleDate = DateFormatter.formatDate(normalMsgs.get(position).getDate(false), "yyyy-MM-dd");
                time.setText(articleTime);
                // Rows are recycled, so the container is cleared before the current message's
                // article views are added.
                articlelist.removeAllViews();
                final List<BAOfficialArticleMsg.ArticleListBean> articleList = item.getArticle_list();
                final int articleNum = articleList.size();
                // 单篇文章
                if (articleNum == 1)
                {
                    final BAOfficialArticleMsg.ArticleListBean article = articleList.get(0);
                    String articleContent = article.getArticle_content();
                    // The cache key is the message id with the article index appended as text; for
                    // example, id "m7" gives "m70" here and "m7" + i in the multi-article loop.
                    String key = normalMsgs.get(position).getId();
                    OfficialArticleHolder articleHolder = articleViewCache.get(key + 0);
                    // The layout is fixed the first time a key is bound, so later binds of the
                    // same key reuse whichever layout was chosen then.
                    if (articleHolder == null)
                    {
                        if (TextUtils.isEmpty(articleContent))
                        {
                            articleHolder = OfficialArticleHolder.bind(context, R.layout.im_official_article_single_title);
                        } else {
                            articleHolder = OfficialArticleHolder.bind(context, R.layout.im_official_article_all_text);
                        }
                        articleViewCache.put(key + 0, articleHolder);
                    }

                    if (TextUtils.isEmpty(articleContent))
                    {
                        String articleCover = article.getArticle_cover();
                        // Cover URLs carry the "[webserver]" placeholder, which is replaced before
                        // the image loader fetches them.
                        ImageLoader.getInstance().displayImage(articleCover.replace("[webserver]", AppConfig.getInstance().getWebServer()), articleHolder.image, IMApplication.displayOptions);
                        articleHolder.title.setText(article.getArticle_title());
                        String html = CommonUtil.escapeHtml(article.getArticle_intro());
                        articleHolder.info.setText(html);
                        articleHolder.time.setText(articleDate);

                        // Tapping the card opens the article detail page. The URL carries
                        // account_id, article_id, block_id and module plus the auth parameters,
                        // and the intent also passes the title, intro and cover.
                        articleHolder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String accountId = item.getAccount_id();
                                String blockId = item.getBlock_id();
                                String params = "?account_id=" + accountId + "&article_id=" + article.getArticle_id() + "&block_id=" + blockId + "&module=appliance";
                                String url = "[webserver]/index.php/ServiceAccount/ServiceAccClient/getArticleDetail";
                                url = url.replace("[webserver]", AppConfig.getInstance().getWebServer()) + params + HttpUtil.getAuthParams();
                                Intent intent = new Intent(BAOfficialActivity.this, BAOfficialWebActivity.class);
                                intent.putExtra("HomeUrl", url);
                                intent.putExtra("Title", app.getName());
                                intent.putExtra("articleTitle", article.getArticle_title());
                                intent.putExtra("articleDesc", article.getArticle_intro());
                                intent.putExtra("articleIcon", article.getArticle_cover());
                                startActivity(intent);
                            }
                        });
                    } else {
                        articleHolder.atTitle.setText(article.getArticle_title());
                        articleHolder.atTime.setText(articleDate);
                        // Escaped content is wrapped in a div with break-all so that long unbroken
                        // text wraps inside the web view.
                        String htmlString = "<div style=\"word-break:break-all\">" + CommonUtil.escapeHtml(article.getArticle_content()) + "</div>";
                        articleHolder.webView.loadDataWithBaseURL(null,htmlString, "html/text", "UTF-8", null);

                        final String originalUrl = article.getOriginal_link();
                        // Without an original link, the link area and its separator line are
                        // hidden and no click listener is set here.
                        if (TextUtils.isEmpty(originalUrl))
                        {
                            articleHolder.atArticleLayout.setVisibility(View.GONE);
                            articleHolder.line.setVisibility(View.GONE);
                        } else {
                            articleHolder.atArticleLayout.setVisibility(View.VISIBLE);
                            articleHolder.line.setVisibility(View.VISIBLE);
                            articleHolder.view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openWebPage(originalUrl, article.getArticle_title());
                                }
                            });
                        }
                    }

                    // A cached view can still be attached to another row's container, and adding a
                    // child that already has a parent throws an IllegalStateException. Detaching
                    // it first clears all the views from that other container.
                    ViewGroup parent = (ViewGroup) articleHolder.view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    articlelist.addView(articleHolder.view);
                } else {
                    // For several articles, every article uses the item layout: index 0 shows the
                    // large head image with its title, and the others show a small image row.
                    for (int i = 0; i < articleNum; i++)
                    {
                        String key = normalMsgs.get(position).getId();
                        OfficialArticleHolder articleHolder = articleViewCache.get(key + i);
                        if (articleHolder == null)
                        {
                            articleHolder = OfficialArticleHolder.bind(context, R.layout.im_official_article_item);
                            articleViewCache.put(key + i, articleHolder);
                        }
                        String articleCover = articleList.get(i).getArticle_cover();
                        if (i == 0)
                        {
                            articleHolder.headItem.setVisibility(View.VISIBLE);
                            articleHolder.item.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(articleCover.replace("[webserver]", AppConfig.getInstance().getWebServer()), articleHolder.bigImage, IMApplication.displayOptions);
                            articleHolder.bigImageText.setText(articleList.get(i).getArticle_title());
                        } else {
                            articleHolder.headItem.setVisibility(View.GONE);
                            articleHolder.item.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(articleCover.replace("[webserver]", AppConfig.getInstance().getWebServer()), articleHolder.itemImage, IMApplication.displayOptions);
                            articleHolder.articleText.setText(articleList.get(i).getArticle_title());
                        }
                        ViewGroup parent = (ViewGroup) articleHolder.view.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        articlelist.addView(articleHolder.view);
                        // A 1-pixel divider with an 8 dp top margin goes between articles but not
                        // after the last one.
                        if (i != articleNum - 1)
                        {
                            TextView divider = new TextView(context);
                            divider.setBackgroundResource(R.color.colorTextUnFocused);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,1);
                            params.setMargins(0, CommonUtil.dpToPx((Activity) context, 8), 0, 0);
                            divider.setLayoutParams(params);
                            articlelist.addView(divider);
                        }

                        // This copy of the loop index is captured by the click listener below,
                        // which opens the detail page for the article at that index.
                        final int finalI = i;
                        articleHolder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String accountId = item.getAccount_id();
                                String blockId = item.getBlock_id();
                                String params = "?account_id=" + accountId + "&article_id=" + articleList.get(finalI).getArticle_id() + "&block_id=" + blockId + "&module=appliance";
                                String url = "[webserver]/index.php/ServiceAccount/ServiceAccClient/getArticleDetail";
                                url = url.replace("[webserver]", AppConfig.getInstance().getWebServer()) + params + HttpUtil.getAuthParams();
                                Intent intent = new Intent(BAOfficialActivity.this, BAOfficialWebActivity.class);
                                intent.putExtra("HomeUrl", url);
                                intent.putExtra("Title", app.getName());
                                intent.putExtra("articleTitle", articleList.get(finalI).getArticle_title());
                                intent.putExtra("articleDesc", articleList.get(finalI).getArticle_intro());
                                intent.putExtra("articleIcon", articleList.get(finalI).getArticle_cover());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        };
        listView.setAdapter(articleAdapter);
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        // rightFunView1 and titleView are not declared in this class; they come from the base
        // activity, and initTitleBar is called before they are used below.
        initTitleBar(findViewById(R.id.view_official_title));
        listView = (PullToRefreshListView) findViewById(R.id.view_official_list);
        firstMenuText = (TextView) findViewById(R.id.tv_official_bh);
        secondMenuText = (TextView) findViewById(R.id.tv_official_sh);
        thirdMenuText = (TextView) findViewById(R.id.tv_official_fe);
        dividerImage = (ImageView) findViewById(R.id.iv_line);
        featuresLayout = (LinearLayout) findViewById(R.id.ll_features);

        rightFunView1.setBackgroundResource(R.drawable.im_official_datail);
        rightFunView1.setVisibility(View.VISIBLE);
        titleView.setText(app.getName());
    }

    private void setupListeners() {
        //点击详情进入详情界面
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAOfficialActivity.this, BAOfficialDetailActivity.class);
                intent.putExtra("BAApp", app);
                intent.putExtra("deptName", deptName);
                intent.putExtra("account_id", accountId);
                BAOfficialActivity.this.startActivityForResult(intent, 100);
            }
        });
        /**
         * 第一个菜单项
         */
        firstMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the menu has loaded are ignored.
                if (menuList == null)
                {
                    return;
                }
                // 一级菜单下的子菜单
                int subSize = menuList.getData().getMenu_list().get(0).getSub_menu_list().size();
                String url = menuList.getData().getMenu_list().get(0).getMenu_url();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                {
                    url = "http://" + url;
                }
                // A menu with no sub-items opens its own URL directly; one with sub-items shows
                // them in a popup above the label.
                if (subSize <= 0)
                {
                    if (TextUtils.isEmpty(url))
                    {
                        return;
                    } else {
                        String title = menuList.getData().getMenu_list().get(0).getMenu_name();
                        openWebPage(url, title);
                    }
                } else {
                    // 显示子菜单
                    showSubMenuPopup(firstMenuText, menuList.getData().getMenu_list().get(0).getSub_menu_list());
                }
            }
        });
        /**
         * 第二个菜单项
         */
        secondMenuText.setOnClickListener(new View.OnClickListener() {
            // Same handling as the first item, using menu index 1.
            @Override
            public void onClick(View v) {
                if (menuList == null)
                {
                    return;
                }
                // 一级菜单下的子菜单
                int subSize = menuList.getData().getMenu_list().get(1).getSub_menu_list().size();
                String url = menuList.getData().getMenu_list().get(1).getMenu_url();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                {
                    url = "http://" + url;
                }
                if (subSize <= 0)
                {
                    if (TextUtils.isEmpty(url))
                    {
                        return;
                    } else {
                        String title = menuList.getData().getMenu_list().get(1).getMenu_name();
                        openWebPage(url, title);
                    }
                } else {
                    // 显示子菜单
                    showSubMenuPopup(secondMenuText, menuList.getData().getMenu_list().get(1).getSub_menu_list());
                }
            }
        });
        /**
         * 第三个菜单项
         */
        thirdMenuText.setOnClickListener(new View.OnClickListener() {
            // Same handling, using menu index 2; this label is only visible when the response held
            // at least three menus.
            @Override
            public void onClick(View v) {
                if (menuList == null)
                {
                    return;
                }
                // 一级菜单下的子菜单
                int subSize = menuList.getData().getMenu_list().get(2).getSub_menu_list().size();
                String url = menuList.getData().getMenu_list().get(2).getMenu_url();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                {
                    url = "http://" + url;
                }
                if (subSize <= 0)
                {
                    if (TextUtils.isEmpty(url))
                    {
                        return;
                    } else {
                        String title = menuList.getData().getMenu_list().get(2).getMenu_name();
                        openWebPage(url, title);
                    }
                } else {
                    // 显示子菜单
                    showSubMenuPopup(thirdMenuText, menuList.getData().getMenu_list().get(2).getSub_menu_list());
                }
            }
        });
    }

    /**
     * ListView是否停留在最后位置
     */
    protected void updateTranscriptMode()
    {
        // If the last visible row is at or beyond the last item, the list switches to
        // always-scroll so appended rows come into view. Otherwise it uses normal mode, which
        // keeps the user's scroll position.
        if (((SwipeMenuListView) listView.getRefreshableView()).getLastVisiblePosition() >= articleAdapter.getCount() - 1)
        {
            ((SwipeMenuListView) listView.getRefreshableView()).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
        else
        {
            ((SwipeMenuListView) listView.getRefreshableView()).setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
    }

    /**
     * 监听服务号消息接收
     */
    private boolean receiverRegistered; // 是否已注册广播接收者
    /**
     * Registered with registerReceiver in the activity, so onReceive runs on the main thread and
     * can touch the lists and adapter directly.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 消息处理
            if ("com.bellelin.im.msgReceived".equals(intent.getAction()))
            {
                // The broadcast carries only the message id; the message itself is read from the
                // database.
                BANormalMsg msg = DatabaseManager.findAppMsgById(context, intent.getStringExtra("msgID"));
                if (msg != null)
                {
                    // 若当前消息是服务号消息则信息处理
                    if (msg.getAppCode().equals(app.getVersion()))
                    {
                        String msgBody = HttpUtil.decodeBody(msg.getBody()).getContent();
                        Gson gson = new Gson();
                        BAOfficialArticleMsg articleMsg = gson.fromJson(msgBody, BAOfficialArticleMsg.class);
                        if (articleMsg != null)
                        {
                            // The message and its parsed article are appended together, so the two
                            // lists stay aligned by index.
                            normalMsgs.add(msg);
                            articleMsgs.add(articleMsg);
                        }
                    }
                }
                // 更新列表
                articleAdapter.setItems(articleMsgs);
                // The list is refreshed and the account's messages are marked read for every
                // broadcast with this action, even one whose message belongs to another account.
                updateTranscriptMode();
                // 使用当前服务号消息未读数为零
                DatabaseManager.markAppMsgsRead(context, app.getAppId());
            }
        }
    };
    /**
     * The flag stops the same receiver from being registered twice; onDestroy calls the matching
     * unregister.
     */
    private void registerMsgReceiver()
    {
        if (!receiverRegistered)
        {
            receiverRegistered = true;
            // 注册消息接收广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.bellelin.im.msgReceived");
            registerReceiver(msgReceiver, intentFilter);
        }
    }
    /**
     * Unregistering only when registered avoids the IllegalArgumentException that
     * unregisterReceiver throws for an unknown receiver.
     */
    private void unregisterMsgReceiver()
    {
        if (receiverRegistered)
        {
            receiverRegistered = false;
            // 注销消息接收广播
            unregisterReceiver(msgReceiver);
        }
    }

    /**
     * 显示三级菜单
     */
    private void showSubMenuPopup(View view, final List<BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean> data)
    {
        // The popup is one third of the screen width; for example, a 1080-pixel-wide screen gives
        // 360 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        int widthMetrics, heightMetrics;
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthMetrics = dm.widthPixels;
        heightMetrics = dm.heightPixels;

        View menuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.im_official_menu_list, null);
        // Focusable, touchable outside, and given a non-null transparent background, so a tap
        // outside the popup dismisses it.
        final PopupWindow popupWindow = new PopupWindow(menuView, widthMetrics / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);  // 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); // 设置PopupWindow以外可触摸
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //设置背景透明
        popupWindow.update();
        ListView listView = (ListView) menuView.findViewById(R.id.list_official_menu);
        listView.setMinimumWidth(widthMetrics / 3);
        subMenuAdapter = new BaseListAdapter<BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean>(context, data, R.layout.im_official_menu_childitem) {
            @Override
            public void bindHolder(SparseViewHolder holder, BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean item, int position) {
                holder.setText(R.id.official_menu_item_text, item.getMenu_name());
            }
        };
        listView.setAdapter(subMenuAdapter);
        // The content is measured before showing so that the list height below can place the popup
        // above the label.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        int width = widthMetrics / 3;
        // The summed item heights are used as the popup height when positioning it.
        int height = measureListHeight(listView);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // When the label is wider than the popup, x = label left + (label width − popup width) /
        // 2; a label at 100 that is 400 px wide, with a 360 px popup, gives 120. When the label is
        // narrower, half the width difference is added to the label's left edge.
        if (view.getWidth() < width)
        {
            int w = (width - view.getWidth())/2;
            width = viewLocation[0] + w;
        } else {
            width = viewLocation[0] + (view.getWidth() - width)/2;
        }
        // The y position is the label's top minus the list height minus 10 px, so the popup sits
        // above the label.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, width,  viewLocation[1] - height - 10);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = ((BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean) subMenuAdapter.getItem(position)).getMenu_url();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                {
                    url = "http://" + url;
                }
                String title = ((BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean) subMenuAdapter.getItem(position)).getMenu_name();
                openWebPage(url, title);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds every item view with no recycled view, measures each with unspecified size, and adds
     * up the heights; for example, three items 48 px tall give 144. Dividers and padding are not
     * counted, and a null adapter gives 0.
     */
    @SuppressLint("NewApi")
    public static int measureListHeight(ListView mListView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = mListView.getAdapter();
        int totalHeight = 0;
        if (listAdapter != null)
        {
            // listAdapter.getCount()返回数据项的数目
            for (int i = 0, len = listAdapter.getCount(); i < len; i++)
            {
                // listAdapter.getView方法用来设置列表中的每一个Item的样式
                View listItem = listAdapter.getView(i, null, mListView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

        }
        return totalHeight;
    }

    /**
     * 打开webView加载H5界面
     */
    private void openWebPage(String url, String articleTitle)
    {
        Intent intent = new Intent(this, BAOfficialWebActivity.class);
        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            intent.putExtra("HomeUrl", "http://" + url);
        } else {
            intent.putExtra("HomeUrl", url);
        }
        intent.putExtra("Title", articleTitle);
        startActivity(intent);
    }

    /**
     * 详情页返回成功后清空列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the detail screen (request code 100) clears the stored message list
        // and the adapter's items.
        if (resultCode == RESULT_OK && requestCode == 100)
        {
            normalMsgs.clear();
            articleAdapter.clearItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is released when the activity is destroyed, pairing with the registration
        // made in onCreate.
        unregisterMsgReceiver();
    }
}
