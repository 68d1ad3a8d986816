/*
 * Closes a stream, null allowed, logging any IOException; it returns false only when closing
 * failed.
 */
package com.torbevel.pad.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet closing of streams.
 */
public class IOUtils {

	public static boolean close(Closeable io) {
		if (io != null) {
			try {
				io.close();
			} catch (IOException e) {
				LogUtils.error(e);
				return false;
			}
		}
		return true;
	}
}
