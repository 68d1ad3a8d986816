package com.torbevel.pad.utils.sort;

/**
 * key接口
 */
public interface KeySort<K,V>{
	    /**
	     * 取sort的key
	     * @param obj
	     * @return
	     */
	    K getSortKey(V obj);
}
