/*
 * Command 768's only content is a SingleValue's value as body text; it sets no params or headers.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.SingleValue;

public class UserStatesRequest extends BaseRequest {
    public UserStatesRequest(SingleValue value) {
        super(value);
    }

    @Override
    public void writeBody(Object body) {
        SingleValue value = (SingleValue)body;
        this.setCommandCode((short)768);
        this.setBodyText(value.getValue());
    }
}
