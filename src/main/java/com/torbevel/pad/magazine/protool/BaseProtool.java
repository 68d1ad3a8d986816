/*
 * Loads one page of data for a subclass, keyed by an int index, and turns the JSON text into the
 * subclass's Data type. It reads a cache file first and otherwise fetches over HTTP. load drives
 * the flow: readCache, then only on a blank result fetchFromNetwork and writeCache, then parse.
 * Subclasses supply requestHttp, parse and cacheName, and may override cacheSuffix. readCache and
 * writeCache build the same path from these, so the two must agree. Each cache file holds an
 * expiry time in milliseconds on its first line and the JSON after it.
 */
package com.torbevel.pad.magazine.protool;

import android.content.Context;
import android.os.SystemClock;

import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.IOUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.utils.UIUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.HttpURLConnection;

public abstract class BaseProtool<Data> {

	private String baseName;
	private String category;

	public BaseProtool(String baseName, String category) {
		this.baseName = baseName;
		this.category = category;

	}

	public Data load(int index) {
		// Blocks the calling thread for two seconds on every call, whether the data is cached or
		// not, so load belongs off the main thread.
		SystemClock.sleep(2000);

		String jsonString = readCache(index);
		if (StringUtils.isBlank(jsonString)) { // 如果jsonString是空的就去请求网络
			jsonString = fetchFromNetwork();
			// Null comes from fetchFromNetwork in three cases: no network, no result, or a code
			// other than 200. Nothing is cached then.
			if (jsonString == null) {
				// 如果jsonString是null表示在请求网络时 出现了什么意外，这次从网络取数据失败
				return null;
			}
			writeCache(jsonString, index);

		} 
		return parse(jsonString);
	}
	
	protected String readCache(int index){
		// 先从本地缓存中读取数据
		String jsonString = null;
		String path = FileUtils.getCacheDir();
		// The path is cache dir + cacheName + "_" + index + suffix. For example, index 2 with the
		// default empty suffix gives <cacheName>_2.
		path += cacheName() +"_"+index+ cacheSuffix();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path));
			// 读取文件的时候检测读取到的数据是不是过期了 如果过期的话直接当做没有缓存不读了，去请求网络并且重新写缓存
			// 先读取第一行 时间到
			String timeString = br.readLine();
			// 比较时间 判断缓存数据是否过期
			long deadTime = Long.valueOf(timeString);
			// The comparison is strict. A file written at 1,000,000 ms expires at 1,060,000, so a
			// read at 1,059,999 uses it and a read at 1,060,000 returns null. A missing file or a
			// non-numeric first line throws, is logged, and also yields null.
			if (deadTime > System.currentTimeMillis()) {
				// 只有没有超时都去缓存中读取 否则都去网络去读取
				StringBuilder sb = new StringBuilder();
				String strLine;
				while ((strLine = br.readLine()) != null) {
					// Lines are joined without separators, so line breaks inside the JSON are
					// dropped.
					sb.append(strLine);
				}
				jsonString = sb.toString();
			}

		} catch (Exception e) {
			LogUtils.error(e);
		} finally {
			IOUtils.close(br);
		}

		return jsonString;

	}
	
	protected String fetchFromNetwork(){
		String jsopnString=null;
		Context context = UIUtils.getAppContext();
		if (NetWorkHelper.isNetworkAvailable(context)) {
			// 如果网络是畅通的 就去请求网络
		
			HttpHelper.HttpResult result = requestHttp();
			if (result != null) {
				if (result.getCode() == HttpURLConnection.HTTP_OK) {
					// 表示http请求成功了
					jsopnString = result.getBody();
					result.close();

				}
			}

		}
		return jsopnString;
	}
	
	
	protected void writeCache(String jsopnString,int index){
		String path = FileUtils.getCacheDir();
		// 把json数据缓存下来 但是只需要缓存一下
		path += cacheName() +"_"+index+ cacheSuffix();
		BufferedWriter bf = null;
		try {
			bf = new BufferedWriter(new FileWriter(path));
			// 第一行写入过期时间，缓存一分钟有效
			long deadTime = System.currentTimeMillis() + 60 * 1000;
			// The "\r\n" ends the expiry line, and readLine in readCache accepts it as a line end.
			bf.write(deadTime + "\r\n");
			bf.write(jsopnString.toCharArray());
			bf.flush();

		} catch (Exception e) {
			LogUtils.error(e);
		} finally {
			IOUtils.close(bf);
		}

	}
	
	
	protected String cacheSuffix(){
		
		return "";
	}

	protected abstract Data parse(String jsonString);

	protected abstract HttpHelper.HttpResult requestHttp();

	protected abstract String cacheName();

}
