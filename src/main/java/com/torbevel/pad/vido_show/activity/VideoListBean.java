package com.torbevel.pad.vido_show.activity;

/**
 * An entry of the player's video list; VidoShowActivity declares a list of these but never fills
 * it, so it has no members.
 */
public class VideoListBean {
}
