/*
 * Holds the values one share needs; ShareUtils.shareBean reads them to fill its share sheet and
 * build the shared link.
 */
package com.torbevel.pad.utils;

/**
 * 分享实体bean的类
 */
public class ShareBean {
	private String shareTitle;
	private String shareUrl;
	/**
	 * Zero makes shareBean leave out the fuid parameter.
	 */
	private long userId;
	private String imageUrl;
	private String shareText;
	private long shareResourceId;
	/**
	 * When not null, shareBean puts this in the rid parameter in place of shareResourceId.
	 */
	private String shareResourceIdString;
	/**
	 * When false, shareBean appends the share, sharedate, fuid, rid and appVersion query
	 * parameters to shareUrl; when true it uses shareUrl unchanged.
	 */
	private boolean appendParams;

	public boolean getAppendParams() {
		return appendParams;
	}

	public void setAppendParams(boolean asParam) {
		this.appendParams = asParam;
	}

	public String getShareResourceIdString() {
		return shareResourceIdString;
	}

	public void setShareResourceIdString(String shareResourceIdString) {
		this.shareResourceIdString = shareResourceIdString;
	}

	public long getShareResourceId() {
		return shareResourceId;
	}

	public void setShareResourceId(long shareResourceId) {
		this.shareResourceId = shareResourceId;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	@Override
	public String toString() {
		// The text covers every field except appendParams.
		return "ShareBean{" +
				"shareTitle='" + shareTitle + '\'' +
				", shareUrl='" + shareUrl + '\'' +
				", userId=" + userId +
				", imageUrl='" + imageUrl + '\'' +
				", shareText='" + shareText + '\'' +
				", shareResourceId=" + shareResourceId +
				", shareResourceIdString='" + shareResourceIdString + '\'' +
				'}';
	}
}
