/*
 * Command 507 is built from an AddressInfo. Region, province and city become params, the street
 * becomes the GroupID header and the zip code becomes the Desc header.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.AddressInfo;

public class FriendInviteRequest extends BaseRequest {
    /**
     * Any Object is accepted here, but it must be an AddressInfo or the cast in writeBody throws.
     */
    public FriendInviteRequest(Object data) {
        super(data);
    }

    @Override
    public void writeBody(Object info) {
        AddressInfo addressInfo = (AddressInfo)info;
        this.setCommandCode((short)507);
        this.addParam(addressInfo.getRegion());
        this.addParam(addressInfo.getProvince());
        this.addParam(addressInfo.getCity());
        this.setHeader("GroupID", addressInfo.getStreet());
        this.setHeader("Desc", addressInfo.getZipCode());
    }
}
