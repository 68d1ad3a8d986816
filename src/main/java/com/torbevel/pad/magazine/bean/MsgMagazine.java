/*
 * Holds a category, a long code, an int size and a magzines string through accessors only. size is
 * set on its own and is never computed from magzines.
 */
package com.torbevel.pad.magazine.bean;

public class MsgMagazine {

	private String category;
	private long code;
	private String magzines;
	private int size;

	public String getCategory() {
		return category;
	}

	public long getCode() {
		return code;
	}

	public String getMagzines() {
		return magzines;
	}

	public int getSize() {
		return size;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public void setMagzines(String magzines) {
		this.magzines = magzines;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
