package com.torbevel.pad.download_vido.bean;

/**
 * The list shown in the download area as it was when the view closed: the same fields as
 * VideoInfo, kept in a table of its own.
 */
public class VidoInfoSave extends VideoInfo {
}
