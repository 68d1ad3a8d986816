/*
 * Tracks one magazine download: its total size, bytes downloaded so far, a previous size, the
 * source URL and the target file path. fromMagazineInfo seeds an instance from a Magazineinfo with
 * zero progress and a zip path named after the id. Most accessors are synchronized on the
 * instance, so each field is read and written under the object's lock, and getProgress derives a
 * fraction from two such reads.
 */
package com.torbevel.pad.magazine.entity;

import com.torbevel.pad.utils.FileUtils;

public class MagazineDownLoadInfo {
	private long id;

	private String name;

	private long totalSize = 0L;

	private long downloadedSize = 0L;

	private long previousSize = 0L;

	private String downloadUrl;

	private String filePath;

	public static MagazineDownLoadInfo fromMagazineInfo(Magazineinfo mgzInfo) {
		MagazineDownLoadInfo info = new MagazineDownLoadInfo();
		// Magazineinfo holds the id as an int; it is widened to long here.
		info.id = mgzInfo.getId();
		info.name = mgzInfo.getName();
		// getFileSize() returns a boxed Long, so a null size throws NullPointerException on
		// unboxing.
		info.totalSize = mgzInfo.getFileSize();
		info.downloadedSize = 0L;
		info.previousSize = 0L;
		info.downloadUrl = mgzInfo.getDownloadUrl();
		// The file is named by id: id 42 gives FileUtils.getDownloadDir() followed by "42.zip".
		info.filePath = FileUtils.getDownloadDir() + info.getId() + ".zip";
		return info;
	}

	public synchronized long getId() {
		return id;
	}

	public synchronized void setId(long id) {
		this.id = id;
	}

	public synchronized String getName() {
		return name;
	}

	public synchronized void setName(String name) {
		this.name = name;
	}

	public synchronized long getTotalSize() {
		return totalSize;
	}

	public synchronized void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public synchronized long getDownloadedSize() {
		return downloadedSize;
	}

	public synchronized void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public synchronized long getPreviousSize() {
		return previousSize;
	}

	public synchronized void setPreviousSize(long previousSize) {
		this.previousSize = previousSize;
	}

	public synchronized String getDownloadUrl() {
		return downloadUrl;
	}

	public synchronized void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public synchronized void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Returns a fraction from 0 to 1, not a percentage: 512 of 2048 bytes gives 0.25. When the
	 * total is 0 it returns 0 instead of dividing, which would give Infinity or NaN.
	 */
	public float getProgress() {
		float downloadProgress = 0f;
		if (getTotalSize() != 0L) {
			downloadProgress += getDownloadedSize();
			downloadProgress /= getTotalSize();
		}
		return downloadProgress;
	}
}
