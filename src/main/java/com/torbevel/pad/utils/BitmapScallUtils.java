/*
 * Re-encodes an image file as a JPEG in a newly named temp file under FileUtils.getUgcPhotoDir(),
 * choosing the quality by repeated in-memory compression, and separately decodes files at half
 * resolution. The first path decodes the whole file at sample size 1.
 */
package com.torbevel.pad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapScallUtils {

	/**
	 * Temp names use the current millisecond time, so two calls within the same millisecond get
	 * the same path.
	 */
	public  static File compressToTempFile(String imagePath) {
		File file = null;
		try {
			LogUtils.debug("Debug_scall", "bitmap file1");
	        FileInputStream is = new FileInputStream(imagePath);
	        LogUtils.debug("Debug_scall", "bitmap file");
	        file = new File(FileUtils.getUgcPhotoDir(), "temp"+System.currentTimeMillis()+".jpg");
	        LogUtils.debug("Debug_scall", "bitmap ret");
	        BitmapFactory.Options opt = new BitmapFactory.Options();
	        opt.inSampleSize = 1;
	        LogUtils.debug("Debug_scall", "bitmap start");
	        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
	        LogUtils.debug("Debug_scall", "bitmap start");
	        is.close();
	        if (bitmap == null) {
	        	return file;
	        }
	        // size is measured in whole KB from this first quality-30 encode.
	        int SCALE = 30;//默认值
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.JPEG, SCALE, bos);
	        int size=bos.toByteArray().length / 1024;
	        LogUtils.debug("Debug_scall", "bos.length" + size);
	        if (size < 20) {
	                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	                
	        } else if (size < 50) {
	                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
	        }

	        // lower the quality in steps of 10 while the result is above 500 KB
	        while (size > 500) {
	                if ((SCALE -= 10) == 0) {
	                        break;
	                }

	                bos.reset();
	                bitmap.compress(Bitmap.CompressFormat.JPEG, SCALE, bos);
	                size = bos.toByteArray().length / 1024;
	                
	        }
	        
	        LogUtils.debug("Debug_scall", "scall_size:" + SCALE);
	       
	        // The file gets one final encode at SCALE, separate from the bytes held in bos.
	        FileOutputStream fos = new FileOutputStream(file);
	        bitmap.compress(Bitmap.CompressFormat.JPEG, SCALE, fos);
	        if (bitmap!=null) {
				bitmap.recycle();
			}
	        
	        fos.close();
	        bos.close();
        
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        
        // On an I/O failure or an undecodable image, the File is returned if it had already been
        // named, even though it may not exist or may be incomplete.
        return file;
	}
	
	/**
	 * inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes to about 2000x1500 with a
	 * quarter of the pixels; decodeFile returns null if the file cannot be decoded.
	 */
	public static Bitmap decodeDownsampled(String photoPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = 2;
		return BitmapFactory.decodeFile(photoPath, options);
	}
	
	
}
