/*
 * Holds one static, app-wide folder list that any caller can read or change.
 */
package com.torbevel.pad.music.list;

import com.torbevel.pad.bean.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹列表
 */
public class FolderList {
	public static final List<FolderInfo> folders = new ArrayList<FolderInfo>();
}
