/*
 * Keeps a JPEG copy of downloaded bitmaps in an imgsCache folder on external storage, one file per
 * URL named by its MD5 hash, and reads them back as a second cache level. saveBitmap and
 * loadBitmap both use getFileName, so a URL maps to the same file on write and on read. Both do
 * nothing when external storage isn't mounted, and clearCache empties the folder.
 */
package com.torbevel.pad.launcher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.torbevel.pad.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageUtils {
	public static String imageCacheDir = Environment.getExternalStorageDirectory() + "/imgsCache"; 
	public static boolean isExternalStorageMounted() {
		String storeageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(storeageState);
	}

	/**
	 * Creates the cache folder on first use. An existing file for the same URL is overwritten
	 * because FileOutputStream truncates it, and quality 100 is JPEG's highest.
	 */
	public static void saveBitmap(String url, Bitmap bm) {

		if (isExternalStorageMounted()) {
			
			File dirFile = new File(imageCacheDir);
			if(!dirFile.exists()){
				dirFile.mkdir();
			}
			// The file is named by the whole URL, so each URL has a cache file of its own.
			File bmpFile = new File(dirFile, getFileName(url));
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(bmpFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	public static Bitmap loadBitmap(String url){
		
		// Stays null when storage isn't mounted or the URL has no cached file, and callers treat
		// that as a cache miss.
		Bitmap bm = null;
		if (isExternalStorageMounted()) {
			File bmpFile = new File(imageCacheDir,getFileName(url));
			if(bmpFile.exists()){
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inJustDecodeBounds=true;
				
				// only reads the image size into opts
				BitmapFactory.decodeFile(bmpFile.getAbsolutePath(), opts);
				LogUtils.log("Debug_imageUtils", "getImg:height:"+opts.outHeight+"|width:"+opts.outWidth);
				if(opts.outWidth > 400 && opts.outHeight > 400){
					opts.inJustDecodeBounds=false;
					opts.inSampleSize = 2;
				}
				bm = BitmapFactory.decodeFile(bmpFile.getAbsolutePath());
			}
		}
		return bm;
	}
	
	/**
	 * Returns a file name made from the MD5 of the whole URL.
	 */
	public static String getFileName(String url) {
		return new Md5FileNameGenerator().generate(url);
	}
	
	/**
	 * Returns true whenever the folder exists, whatever each delete returned, and false when the
	 * folder was never created.
	 */
	public static boolean clearCache(){
		boolean succ = false;
		File dirFile = new File(imageCacheDir);
		if(dirFile.exists()){
			
				File[] files = dirFile.listFiles();
				
				for(File file:files){
					file.delete();
				}
			
			succ = true;
		}
		return succ;
	}
}
