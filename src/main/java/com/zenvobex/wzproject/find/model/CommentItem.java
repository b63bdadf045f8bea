package com.zenvobex.wzproject.find.model;

import java.io.Serializable;

public class CommentItem implements Serializable {
    private String cid;
    private String commentId;
    private Person formPerson;
    private String content;
    private Person toPerson;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public Person getFormPerson() {
        return formPerson;
    }

    public void setFormPerson(Person formPerson) {
        this.formPerson = formPerson;
    }

    public void setToPerson(Person toPerson) {
        this.toPerson = toPerson;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
