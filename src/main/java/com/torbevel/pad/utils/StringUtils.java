/*
 * Static string helpers: blank and equality checks, coloured and underlined text, readable file
 * sizes and durations, email matching, joining, and DES-CBC encryption to uppercase hex. encrypt
 * and decrypt use the same transformation and the same fixed IV. bytesToHex turns encrypt's cipher
 * bytes into text, and hexToBytes turns that text back for decrypt, so text encrypted with a key
 * decrypts with the same key. The only shared state is constants.
 */
package com.torbevel.pad.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 字符串类型处理工具
 */
public class StringUtils {

	/**
	 * 判断字符串是否无效<br>
	 * 包括 null、空字符串、null字符串
	 * @param string 要校验的字符串
	 * @return boolean
	 */
	public static boolean isBlank(String string) {
		// Trims before comparing, so "  NULL " and whitespace-only strings both count as blank.
		return null == string 
				|| "".equalsIgnoreCase(string.trim())
				|| "null".equalsIgnoreCase(string.trim());
	}

	/**
	 * 判断字符串数组中的所有字符串是否相等(忽略大小写)
	 * @param strings
	 * @return 
	 */
	public static boolean allEqualIgnoreCase(String... strings) {
		// Holds the first non-blank entry; every later entry is compared to it, so ("a","A") gives
		// true and an empty argument list gives true because the loop never runs.
		String first = null;
		for (String s : strings) {
			if (isBlank(s)) {
				return false;
			}
			if (null == first) {
				first = s;
			} else if (!s.equalsIgnoreCase(first)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 变色一段内容
	 * 
	 * @param targetStr 变色内容
	 * @param clrId 颜色值
	 * @param start 起始
	 * @param end 结束
	 * @return CharSequence
	 */
	public static CharSequence highlightRange(String targetStr,
			int clrId, int start, int end) {
		// Empty or null input returns a plain "" rather than a span.
		if (TextUtils.isEmpty(targetStr)) {
			return "";
		}
		// Out-of-range bounds are clamped to the string so setSpan does not reject them.
		if (start < 0) {
			start = 0;
		}
		if (end > targetStr.length()) {
			end = targetStr.length();
		}
		SpannableString span = new SpannableString(targetStr);
		// clrId is used directly as the colour int of ForegroundColorSpan, so it must already be a
		// colour value, not a resource id.
		span.setSpan(new ForegroundColorSpan(clrId), start, end, 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	/** UTF-8编码 */
	public static final String UTF8_CHARSET = "utf-8";
	
	/**
	 * 转换成html链接那样的underline加粗
	 * 
	 * @param srcStringResId 源字符ID
	 * @return Spanned
	 */
	public static Spanned toHtmlLink(int srcStringResId) {
		StringBuilder sb = new StringBuilder();
		// Wraps the resource text in anchor, underline and bold tags, with a trailing space
		// inside, and lets Html.fromHtml turn them into spans.
		sb.append("<a href=\"\"><u><b>").append(
				UIUtils.getString(srcStringResId)).append(" </b></u></a>");
		return Html.fromHtml(sb.toString());
	}
	
	/**
	 * 对文件大小进行格式化
	 * @param size 文件大小（byte）
	 * @return 格式化后的文件大小
	 * <br>
	 *   eg: 415B <br>
	 *       2.01KB<br>
	 *       1.12MB<br>
	 */
	public static String formatFileSize(long size) {
		// Same as the detailed form with plain float output for MB values.
		return formatFileSizeDetailed(size, false);
	}
	
	/**
	 * 文件大小格式化
	 * @param size 文件大小（byte）
	 * @param showDetail 是否使用DecimalFormat格式化MB值 <br/>
	 *        为true时	[1, 10)M保留2位小数，[10, 100)M保留1位小数<br/>
	 *        为false时， 直接输出浮点值
	 * @return 格式化后的文件大小
	 * <br>
	 *   eg: 415B <br>
	 *       2.01KB<br>
	 *       1.12MB<br>
	 */
	public static String formatFileSizeDetailed(long size, boolean showDetail) {
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		DecimalFormat subDecimalFormat = new DecimalFormat("#.0");
		String fileSize = "";
		if (size < 1024) {
			fileSize = String.valueOf(size + "B");
		} else if (size < 10 * 1024) {
			// [1, 10) K
			float prize = size * 100 / 1024;
			// The long division truncates before the float divide, e.g. 2060 → 206000/1024 = 201 →
			// 2.01 → "2.01KB".
			fileSize = String.valueOf(prize / 100) + "KB";
		} else if (size < 100 * 1024) {
			// [10, 100) K
			float prize = size * 10 / 1024;
			// One decimal by the same truncation, e.g. 15000 → 146 → 14.6 → "14.6KB".
			fileSize = String.valueOf(prize / 10) + "KB";
		} else if (size < 1024 * 1024) {
			// Whole KB only, e.g. 150000 → "146KB".
			fileSize = String.valueOf(size / 1024) + "KB";
		} else if (size < 10 * 1024 * 1024) {
			// [1, 10) M
			float prize = size * 100 / 1024 / 1024;
			// 1572864 → 150 → 1.5, printed as "1.5MB", or "1.50MB" with showDetail through the
			// "#.00" pattern.
			fileSize = showDetail ? decimalFormat.format(prize / 100f)
					+ "MB" : String.valueOf(prize / 100f)
					+ "MB";
		} else if (size < 100 * 1024 * 1024) {
			// [10, 100) M
			float prize = size * 10 / 1024 / 1024;
			fileSize = showDetail ? subDecimalFormat.format(prize / 10f)
					+ "MB" : String.valueOf(prize / 10f)
					+ "MB";
		} else if (size < 1024 * 1024 * 1024) {
			// Whole MB only, e.g. 209715200 → "200MB".
			fileSize = String.valueOf(size / 1024 / 1024) + "MB";
		} else {
			// Two truncated decimals in GB, e.g. 2147483648 → 200 → "2.0GB".
			float prize = size * 100 / 1024 / 1024 / 1024;
			fileSize = String.valueOf(prize / 100) + "GB";
		}
		return fileSize;
	}
	
	/**
	 * 格式化视频播放时间
	 * @param timeMs
	 * @return
	 */
	public static String formatDuration(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Sub-second remainders are dropped; 3725000 ms → 3725 s → 1 h, 2 min, 5 s → "01:02:05".
        // Hours are not wrapped at 24.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes,
                seconds).toString();
    }
	
	
	/** 邮箱正则匹配 */
	public static final String EMAIL_PATTERN
			= "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";
	
	/**
	 * 是否是邮箱格式
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (null == email) {
			return true;
		}
		return Pattern.matches(EMAIL_PATTERN, email);
	}
	
	/**
	 * 把数组中除最后一项外的非null元素使用separator连接在一起，每项后都跟separator
	 * @param separator 分割字符串
	 * @param array 要连接的数组
	 * @return String
	 */
	public static String join(String separator, Object[] array) {
		if (null == array || array.length == 0) {
			return "";
		}
		if (null == separator) {
			separator = "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			// The last element is never appended, and each appended element is followed by the
			// separator, e.g. (",", {"a", null, "b", "c"}) → "a,b,".
			if (i == array.length - 1) {
				break;
			}
			if (null != array[i]) {
				sb.append(array[i].toString()).append(separator);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Key used by the two default-key methods.
	 */
	private static String DES_KEY = "abcdefgi";
	/** 加密方式，将要加密的文本，进行CBC模式加密，缺失长度的文本填充数字值 */
	public static final String DES_TRANSFORMATION = "DES/CBC/PKCS5Padding";
	
	/**
	 * DES加密，结果为十六进制字符串；失败时返回原文
	 * 
	 * @param encrypt
	 * @param key
	 * @return
	 */
	public static String encrypt(String key, String encrypt) {
		// The result starts as the input, so any failure below returns the plaintext unchanged.
		String decryptStr = encrypt;
		try {
			if (encrypt == null) {
				return encrypt;
			}
			// DESKeySpec takes the first 8 key bytes; a shorter key throws, which is caught and
			// yields the input.
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
			Cipher mcipher = Cipher.getInstance(DES_TRANSFORMATION);
			// decrypt builds the identical IV; the two must match for a round trip.
			IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
			mcipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			// Uses the platform default charset, the same one decrypt uses when it rebuilds the
			// String.
			byte[] bytRet = mcipher.doFinal(encrypt.getBytes());// 加密或解密
			// PKCS5 pads to 8-byte blocks and hex doubles the length, so a 5-byte input gives 16
			// hex characters.
			decryptStr = bytesToHex(bytRet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptStr;
	}
	
	public static String encryptWithDefaultKey(String encryptStr) {
		return encrypt(DES_KEY, encryptStr);
	}
	
	/**
	 * DES解密十六进制字符串；失败时返回原文
	 */
	public static String decrypt(String key, String decrypt) {
		String encryptStr = decrypt;
		try {
			if (decrypt == null) {
				return null;
			}
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

			Cipher mcipher = Cipher.getInstance(DES_TRANSFORMATION);
			IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
			mcipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

			// An odd-length hex string throws IllegalArgumentException here; it is caught, and the
			// input is returned as-is.
			byte[] orgByte = hexToBytes(decrypt.getBytes());
			byte[] bytRet = mcipher.doFinal(orgByte);// 加密或解密
			encryptStr = new String(bytRet);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptStr;
	}
	
	public static String decryptWithDefaultKey(String decryptStr) {
		return decrypt(DES_KEY, decryptStr);
	}

	/**
	 * 功能描述：转换二进制字节到16进制
	 * 
	 * @param data
	 * @return
	 */
	private static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; data != null && i < data.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
			// "ffffffff".
			String s = Integer.toHexString(data[i] & 0xFF);
			// Single digits are zero-padded so every byte takes exactly two characters, e.g. 0x0A
			// → "0a" → "0A".
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString().toUpperCase();
	}
	
	/**
	 * 功能描述： 十六进制字符的字节转字节数组
	 * 
	 * @param msg
	 * @return
	 */
	private static byte[] hexToBytes(byte[] msg) {
		// Each output byte needs a full pair of hex characters.
		if (msg.length % 2 != 0) {
			throw new IllegalArgumentException();
		}
		byte[] ret = new byte[msg.length / 2];
		String s;
		for (int i = 0; i < msg.length; i += 2) {
			s = new String(msg, i, 2);
			// parseInt accepts either letter case, and the cast wraps values above 127, e.g.
			// "0AFF" → {10, -1}.
			ret[i / 2] = (byte) Integer.parseInt(s, 16);
		}
		return ret;
	}
}
