package com.bellelin.im.data;

import java.util.List;

/**
 * getServiceAccHistoryArticleList 的返回：一页推送块，每块含若干文章。
 */
public class BAOfficialArticleHistory {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BlockListBean> block_list;

        public List<BlockListBean> getBlock_list() {
            return block_list;
        }

        public static class BlockListBean {
            private String block_id;
            /** 秒 */
            private String publish_time;
            private List<ArticleListBean> article_list;

            public String getBlock_id() {
                return block_id;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public List<ArticleListBean> getArticle_list() {
                return article_list;
            }

            public static class ArticleListBean {
                private String article_id;
                private String article_title;
                private String article_cover;
                private String article_intro;
                private String block_id;
                private String publish_time;

                public String getArticle_id() {
                    return article_id;
                }

                public String getArticle_title() {
                    return article_title;
                }

                public void setArticle_title(String article_title) {
                    this.article_title = article_title;
                }

                public String getArticle_cover() {
                    return article_cover;
                }

                public void setArticle_cover(String article_cover) {
                    this.article_cover = article_cover;
                }

                public String getArticle_intro() {
                    return article_intro;
                }

                public void setArticle_intro(String article_intro) {
                    this.article_intro = article_intro;
                }

                public String getBlock_id() {
                    return block_id;
                }

                public void setBlock_id(String block_id) {
                    this.block_id = block_id;
                }

                public String getPublish_time() {
                    return publish_time;
                }

                public void setPublish_time(String publish_time) {
                    this.publish_time = publish_time;
                }
            }
        }
    }
}
