/*
 * Hands out data services; each call builds a fresh DataServiceImpl, so no instance is shared.
 */
package com.torbevel.pad.parse;

import com.torbevel.pad.utils.DataServiceImpl;
import com.torbevel.pad.utils.IDataService;

public class DataServiceFactory {
	// 每次创建新的DataServiceImpl
	public static IDataService getDataService() {
		return new DataServiceImpl();
	}
}
