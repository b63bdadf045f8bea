package com.bellelin.im.data;

import java.util.List;

/**
 * getServiceAccMenuList 的返回：一级菜单及其子菜单。
 */
public class BAOfficialMenuList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MenuListBean> menu_list;

        public List<MenuListBean> getMenu_list() {
            return menu_list;
        }

        public static class MenuListBean {
            private String menu_name;
            private String menu_url;
            private List<SubMenuListBean> sub_menu_list;

            public String getMenu_name() {
                return menu_name;
            }

            public String getMenu_url() {
                return menu_url;
            }

            public List<SubMenuListBean> getSub_menu_list() {
                return sub_menu_list;
            }

            public static class SubMenuListBean {
                private String menu_name;
                private String menu_url;

                public String getMenu_name() {
                    return menu_name;
                }

                public String getMenu_url() {
                    return menu_url;
                }
            }
        }
    }
}
