/*
 * Holds one list entry: title, description, URL, image, content type string, integer status, and
 * created and updated times. Each field is a plain property with a getter and setter and no
 * checks. Strings start null, and status and times start at -1, so reading -1 back means that
 * setter was never called.
 */
package com.mirotix.mtmm.libs.data;

/**
* 一覧表示データクラス
*
*/
public class SummaryData{

	private String _mTitle = null;

	private String _mDescription = null;

	private String _mUrl = null;

	private String _mImage = null;

	private String _mContentType = null;

	private int _mStatus = -1;
	
	private long _mCreated = -1; // System.currentTimeMillis()のミリ秒

	private long _mUpdated = -1; // System.currentTimeMillis()のミリ秒

	public long getCreated() {
		return _mCreated;
	}
	public void setCreated(long created) {
		this._mCreated = created;
	}

	public long getUpdated() {
		return _mUpdated;
	}
	public void setUpdated(long updated) {
		this._mUpdated = updated;
	}

	public String getTitle() {
		return _mTitle;
	}
	public void setTitle(String title) {
		this._mTitle = title;
	}
	
	public String getDescription() {
		return _mDescription;
	}
	public void setDescription(String description) {
		this._mDescription = description;
	}

	public String getUrl() {
		return _mUrl;
	}
	public void setUrl(String url) {
		this._mUrl = url;
	}

	public String getContentType() {
		return _mContentType;
	}
	public void setContentType(String contentType) {
		this._mContentType = contentType;
	}

	public int getStatus() {
		return _mStatus;
	}
	public void setStatus(int status) {
		this._mStatus = status;
	}
	
	public String getImage() {
		return _mImage;
	}
	public void setImage(String image) {
		this._mImage = image;
	}
	@Override
	public String toString(){
		// Reports only the URL, e.g. a URL of "a" gives "id: , url: { a}".
		return "id: , url: { "+_mUrl+"}";
	}
}
