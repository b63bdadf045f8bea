/*
 * Builds the body of a group-creation request: writeBody casts its argument to GroupCreatorInfo,
 * takes the BAGroupCreator inside it and sets command code 401. The type and title go in as
 * parameters, the other creator fields go in named headers, and StreamUtil writes the member list.
 */
package com.bellelin.basdk.protocol.request;

import com.bellelin.basdk.bean.GroupCreatorInfo;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.util.StreamUtil;

/**
 * Command 401 (GCT): create a group or discussion with its first members.
 */
public class GroupCreateRequest extends BaseRequest {

    public GroupCreateRequest(GroupCreatorInfo params) {
        super(params);
    }

    @Override
    public void writeBody(Object data) {
        GroupCreatorInfo params = (GroupCreatorInfo) data;
        BAGroupCreator creator = params.getCreator();
        this.setCommandCode((short) 401);
        // Appending an empty string turns the type, and later the member limit, into decimal text;
        // a type of 2 becomes "2".
        this.addParam(creator.getType() + "");
        this.addParam(creator.getTitle());
        this.setHeader("Desc", creator.getSubtitle());
        this.setHeader("pic", creator.getAvatar());
        this.setHeader("tag", creator.getTag());
        this.setHeader("userCount", creator.getMaxCount() + "");
        this.setHeader("vistace", creator.getSummary());
        StreamUtil.putUserParams(this, creator.getUsers());
    }
}
