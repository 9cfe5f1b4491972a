/*
 * Holds one URL with a start and an end position; a new object has an empty URL and both positions
 * at 0.
 */
package com.mirotix.mtmm.libs.data;

public class IncludedUrlInfo {

    private String _mUrl = "";
    private int _mStartPosition = 0;
    private int _mEndPosition = 0;

    public String getUrl() {
        return _mUrl;
    }

    public void setUrl(String url) {
        _mUrl = url;
    }

    public int getStartPosition() {
        return _mStartPosition;
    }

    public void setStartPosition(int startPosition) {
        _mStartPosition = startPosition;
    }

    public int getEndPosition() {
        return _mEndPosition;
    }

    public void setEndPosition(int endPosition) {
        _mEndPosition = endPosition;
    }

}
