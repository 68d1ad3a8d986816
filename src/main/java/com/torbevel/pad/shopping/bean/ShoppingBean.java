/*
 * Holds a shopping list response: a return code, a message and the list of ShoppingItem records,
 * with getters, setters and a toString that prints all three.
 */
package com.torbevel.pad.shopping.bean;

import java.util.List;

public class ShoppingBean {
	
	private int ret_code;
	private String ret_msg;
	private List<ShoppingItem> data;
	public List<ShoppingItem> getData() {
		return data;
	}
	public int getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setData(List<ShoppingItem> data) {
		this.data = data;
	}
	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	@Override
	public String toString() {
		// Printing data uses the list's own toString, which prints each ShoppingItem through its
		// toString.
		return "ShoppingBean [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ ", data=" + data + "]";
	}
	
	

}
