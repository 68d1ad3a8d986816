/*
 * Declares the contract: subclasses turn a JSON string into a value of type T.
 */
package com.torbevel.pad.parse;

import org.json.JSONException;

/**
 * Json解析基类
 */
public abstract class BaseParse<T> {
	public abstract T parse(String json) throws JSONException;
}
