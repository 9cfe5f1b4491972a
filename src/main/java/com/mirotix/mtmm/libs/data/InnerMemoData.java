/*
 * Holds one parsed element of a memo's item list as plain mutable state, filled field by field
 * through setters by whatever code reads the JSON. The type value decides which of the other
 * fields mean anything. The rest keep their starting values.
 */
package com.mirotix.mtmm.libs.data;

/**
 * One item of a memo's "memo" JSON array, tagged with the id of its memo. Type 1 carries text,
 * type 2 a link (url, title, description, image, contentType, status, created, updated), type 3
 * an image uri.
 */
public class InnerMemoData {

    /**
     * -1 until setId links the item to its memo.
     */
    private int _mId = -1;
    /**
     * Every field starts at -1 or null, so a type 1 item keeps _mUrl, _mTitle and _mStatusCode
     * unset unless their setters are called.
     */
    private int _mType = -1;
    private String _mText = null;
    private String _mUri = null;
    private String _mUrl = null;
    private String _mTitle = null;
    private String _mDescription = null;
    private String _mImageThumbnail = null;
    private String _mContentType = null;
    private int _mStatusCode = -1;
    private long _mCreated = -1; // System.currentTimeMillis()のミリ秒
    private long _mUpdated = -1; // System.currentTimeMillis()のミリ秒

    public void setId(int id) {
        _mId = id;
    }

    public void setType(int type) {
        _mType = type;
    }

    public void setText(String text) {
        _mText = text;
    }

    public void setUri(String uri) {
        _mUri = uri;
    }

    public void setUrl(String url) {
        _mUrl = url;
    }

    public void setTitle(String title) {
        _mTitle = title;
    }

    public void setDescription(String description) {
        _mDescription = description;
    }

    public void setImageThumbnail(String imageThumbnail) {
        _mImageThumbnail = imageThumbnail;
    }

    public void setContentType(String contentType) {
        _mContentType = contentType;
    }

    public void setStatusCode(int statusCode) {
        _mStatusCode = statusCode;
    }

    public void setCreated(long created) {
        _mCreated = created;
    }

    public void setUpdated(long updated) {
        _mUpdated = updated;
    }

}
