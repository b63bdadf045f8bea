/*
 * Builds a BARelation from parameters 1 and 3 and the Notice header after the ack header is read.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BARelation;

public class RelationResponse extends AckBaseResponse {

    private BARelation relation;

    public RelationResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        super.parseBody(data);
        relation = new BARelation();
        // The relation id is the fixed string "4", not a value from the response.
        relation.setRelationId("4");
        relation.setParentId(data.getParam(1));
        relation.setUserId(data.getParam(3));
        relation.setName(data.getHeader("Notice"));
    }

}
