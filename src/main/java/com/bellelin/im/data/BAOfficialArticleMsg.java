package com.bellelin.im.data;

import java.util.List;

/**
 * 公众号消息的正文：所属公众号及其推送的一组文章。
 */
public class BAOfficialArticleMsg {
    private String account_id;
    private String account_name;
    private String account_icon;
    private String account_intro;
    private String dept_name;
    private String block_id;
    private List<ArticleListBean> article_list;

    public String getAccount_id() {
        return account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_icon() {
        return account_icon;
    }

    public String getAccount_intro() {
        return account_intro;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getBlock_id() {
        return block_id;
    }

    public List<ArticleListBean> getArticle_list() {
        return article_list;
    }

    public static class ArticleListBean {
        private String article_id;
        private String article_title;
        private String article_cover;
        private String article_intro;
        private String article_content;
        private String original_link;

        public String getArticle_id() {
            return article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public String getArticle_cover() {
            return article_cover;
        }

        public String getArticle_intro() {
            return article_intro;
        }

        public String getArticle_content() {
            return article_content;
        }

        public String getOriginal_link() {
            return original_link;
        }
    }
}
