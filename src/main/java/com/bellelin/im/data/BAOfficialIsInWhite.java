package com.bellelin.im.data;

/**
 * getServiceAccWhiteStatus 的返回。
 */
public class BAOfficialIsInWhite {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** "1" 在白名单中 */
        private String is_white;

        public String getIs_white() {
            return is_white;
        }
    }
}
