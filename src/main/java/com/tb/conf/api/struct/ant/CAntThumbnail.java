package com.tb.conf.api.struct.ant;

/** A page thumbnail of a shared document, as listed by the conference engine. */
public class CAntThumbnail {
    public int moduleType;
    public int docId;
    public int pageId;
    public int curPageId;
    public String name;
    public String filePath;
    public byte byteShareType;
}
