package com.bellelin.basdk.data;

/**
 * A plain record of strings with setters only. Every field starts as null until it is set.
 */
public class StringRecord {
    protected String title;
    protected String sender;
    protected String body;
    protected String url;
    protected String time;
    protected String extra;
    protected String path;

    /**
     * 设置标题
     * @param value 值
     */
    public void setTitle(String value){
        this.title = value;
    }


    /**
     * 设置发送者
     * @param value 值
     */
    public  void setSender(String value){
        this.sender = value;
    }

    /**
     * 设置内容
     * @param value 值
     */
    public  void setBody(String value){
        this.body = value;
    }

    /**
     * 设置URL
     * @param value 值
     */
    public  void setUrl(String value){
        this.url = value;
    }

    /**
     * 设置时间
     * @param value 值
     */
    public  void setTime(String value){
        this.time = value;
    }

    /**
     * 设置扩展信息
     * @param value 值
     */
    public  void setExtra(String value){
        this.extra = value;
    }

    /**
     * 设置信息
     * @param value 值
     */
    public  void setPath(String value){
        this.path = value;
    }
}
