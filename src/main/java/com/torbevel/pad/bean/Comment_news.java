package com.torbevel.pad.bean;

/**
 * A comment of a news item in the older comment reply. The built screens only keep a list of them
 * and read no field.
 */
public class Comment_news {
}
