package com.torbevel.pad.vido_show.activity;

/**
 * The player's video list adapter; VidoShowActivity declares a field of this type but shows no
 * list, so it has no members.
 */
public class VideoListAdapter {
}
