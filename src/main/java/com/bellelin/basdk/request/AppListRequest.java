/*
 * Command 264 sets no params, headers or body, and the constructor argument is passed on but never
 * read.
 */
package com.bellelin.basdk.request;

public class AppListRequest extends BaseRequest {
    public AppListRequest(Object data) {
        super(data);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)264);
    }
}
