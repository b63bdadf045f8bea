/*
 * Fills command 608 from a UserCard while the BaseRequest constructor runs. Six params go in, from
 * id through phone. City, address and country become the Content-Type, Subject and Reason headers,
 * and zip becomes the body text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.UserCard;

public class AVReplyRequest extends BaseRequest {
    public AVReplyRequest(UserCard card) {
        super(card);
    }

    @Override
    public void writeBody(Object info) {
        UserCard userCard = (UserCard)info;
        this.setCommandCode((short)608);
        this.addParam(userCard.getId());
        this.addParam(userCard.getName());
        this.addParam(userCard.getAge());
        this.addParam(userCard.getSex());
        this.addParam(userCard.getEmail());
        this.addParam(userCard.getPhone());
        this.setHeader("Content-Type", userCard.getCity());
        this.setHeader("Subject", userCard.getAddress());
        this.setHeader("Reason", userCard.getCountry());
        this.setBodyText(userCard.getZip());
    }
}
