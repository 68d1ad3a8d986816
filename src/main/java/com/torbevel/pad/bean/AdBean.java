package com.torbevel.pad.bean;

/**
 * One ad of the "data" list in the ads reply; no caller reads a member yet.
 */
public class AdBean {
}
