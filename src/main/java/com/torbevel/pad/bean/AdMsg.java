package com.torbevel.pad.bean;

import java.util.List;

/**
 * The ads reply of ad/get: its list of ads under "data".
 */
public class AdMsg {
	/**
	 * Null when the reply carries no "data" key; check it before iterating.
	 */
	private List<AdDialogMsg> data;

	public List<AdDialogMsg> getData() {
		return data;
	}
}
