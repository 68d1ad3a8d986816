package com.torbevel.pad.utils;

/**
 * Fixed values shared by screens.
 */
public class Constant {
	/** Where the user's own avatar picture is kept. */
	public static final String JRFX_IMAGE_PATH = FileUtils.getIconDir() + "avatar.jpg";
}
