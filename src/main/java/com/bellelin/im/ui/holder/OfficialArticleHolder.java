/*
 * Inflates an article layout itself and caches sixteen of its child views in public fields. These
 * cover a head item with a large image and caption, an item with image and text, an article block
 * with title, time, image and info, the at_ views with their own web view, and a separator line.
 * One method serves any layoutId it is given. Fields whose ids that layout lacks therefore stay
 * null, and callers must check them before use.
 */
package com.bellelin.im.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelin.im.R;

public class OfficialArticleHolder {

    public View view;
    public RelativeLayout headItem;
    public ImageView bigImage;
    public TextView bigImageText;
    public RelativeLayout item;
    public ImageView itemImage;
    public TextView articleText;
    public TextView title;
    public TextView time;
    public ImageView image;
    public TextView info;
    public RelativeLayout articleLayout;
    public TextView atTitle;
    public TextView atTime;
    public RelativeLayout atArticleLayout;
    public ImageView line;
    public WebView webView;

    /**
     * Unlike the other holders, bind takes a layout id rather than an existing view. Each call
     * therefore creates a fresh view tree, stored in holder.view, instead of reusing a recycled
     * one.
     */
    public static OfficialArticleHolder bind(Context context, int layoutId) {

        OfficialArticleHolder holder = new OfficialArticleHolder();

        // Inflating with a null parent leaves the new root unattached. The root's layout_
        // attributes from the XML are not applied, because no parent supplies LayoutParams to
        // build them. Callers must add holder.view to a container themselves.
        holder.view = LayoutInflater.from(context).inflate(layoutId, null);
        holder.headItem = (RelativeLayout) holder.view.findViewById(R.id.rl_official_head_item);
        holder.bigImage = (ImageView) holder.view.findViewById(R.id.official_article_bigimg);
        holder.bigImageText = (TextView) holder.view.findViewById(R.id.official_article_bigimg_text);
        holder.item = (RelativeLayout) holder.view.findViewById(R.id.rl_official_item);
        holder.itemImage = (ImageView) holder.view.findViewById(R.id.official_article_item_img);
        holder.articleText = (TextView) holder.view.findViewById(R.id.official_article_text);
        holder.title = (TextView) holder.view.findViewById(R.id.official_article_title);
        holder.time = (TextView) holder.view.findViewById(R.id.official_article_time);
        holder.image = (ImageView) holder.view.findViewById(R.id.official_article_img);
        holder.info = (TextView) holder.view.findViewById(R.id.official_article_info);
        holder.articleLayout = (RelativeLayout) holder.view.findViewById(R.id.official_article_rl);
        holder.atTitle = (TextView) holder.view.findViewById(R.id.at_title);
        holder.atTime = (TextView) holder.view.findViewById(R.id.at_time);
        holder.atArticleLayout = (RelativeLayout) holder.view.findViewById(R.id.at_article_rl);
        holder.line = (ImageView) holder.view.findViewById(R.id.official_article_line);
        // The web view is only located here; loading content into it is left to the caller.
        holder.webView = (WebView) holder.view.findViewById(R.id.at_webview);
        return holder;
    }
}
