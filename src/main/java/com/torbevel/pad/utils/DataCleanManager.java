/*
 * Recursively empties two cache directories, the one from FileUtils and the app context's, keeping
 * the directories themselves.
 */
package com.torbevel.pad.utils;

import java.io.File;

/**
 * Empties the app's cache directories.
 */
public class DataCleanManager {

	public static void clearCache() {
		String cacheDir = FileUtils.getCacheDir();
		if (cacheDir != null) {
			deleteContents(new File(cacheDir));
		}
		deleteContents(UIUtils.getAppContext().getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Emptied first, because File.delete fails on a non-empty directory.
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
