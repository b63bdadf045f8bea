package com.zenvobex.wzproject.find.model;

import java.io.Serializable;

/**
 * What the comment box answers: a new comment on a trend or a reply to a person.
 */
public class CommentConfig implements Serializable {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public Person replyUser;
    public String mTrandId;
    public String mCommentId;
}
