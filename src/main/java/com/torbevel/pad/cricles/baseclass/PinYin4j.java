/*
 * Turns Chinese text into other spellings using the pinyin4j library, through three independent
 * static helpers. The first gives a hex dump of the string's bytes. The second gives the full
 * toneless lowercase pinyin of each Chinese character. The third gives only the first letter of
 * each character's pinyin. The helpers share no state, and characters with no pinyin reading pass
 * through unchanged.
 */
package com.torbevel.pad.cricles.baseclass;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYin4j {
	
    /**
     * 将字符串转移为ASCII码
     */
    public static String getCnASCII(String cnStr) {
		// getBytes() uses the platform default charset, so the same text can give different output
		// on different platforms. Each byte is masked with 0xff to the range 0..255 and appended
		// with no padding. A byte of 0x0A therefore adds "a", not "0a", so the output has no fixed
		// width per byte.
		StringBuffer strBuf = new StringBuffer();
		// 将字符串转化为字节数组
		byte[] bGBK = cnStr.getBytes();
		for (int i = 0; i < bGBK.length; i++) {
			// 将每个字节转化为十六进制
			strBuf.append(Integer.toHexString(bGBK[i] & 0xff));
		}
		return strBuf.toString();
    }

   
    /**
     * 将文字转为汉语拼音
     * @return 拼音
     */
    public static String getPinYin(String cnStr) {
       String pinyinString = "";
       char[] charArray;
       String[] pinyinArray;
       // Each char is handled on its own, so a character outside the Basic Multilingual Plane
       // becomes two surrogate chars that fall into the non-Chinese branch.
       charArray = cnStr.toCharArray();
       pinyinArray = new String[charArray.length];
       // Lowercase, no tone mark, and ü written as v, so a character read "lü" gives "lv".
       HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
       defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
       defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
       defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
       
       for (int i = 0, charLength = charArray.length; i < charLength; i++) {
           try {
               // 判断是否为汉字字符
               if (Character.toString(charArray[i]).matches(
                               "[\\u4E00-\\u9FA5]+")) {
                   // Only the first reading of a character with several readings is used.
                   pinyinArray = PinyinHelper.toHanyuPinyinStringArray(charArray[i],
                                   defaultFormat);
                   pinyinString += pinyinArray[0];
               } else {
                   pinyinString += Character.toString(charArray[i]);
               }
           } catch (BadHanyuPinyinOutputFormatCombination e) {
               e.printStackTrace();
               // If the format combination is rejected, the loop stops and the pinyin built so far
               // is returned.
               break;
           }
       }
       return pinyinString;
    
   }

    /**
	 * 得到中文首字母
	 */
	public static String getPinYinHeadChar(String str) {
		// No range check is made here. pinyin4j returns null for characters it has no reading for,
		// and those are kept as they are. A reading comes in the library's default format, with a
		// trailing tone digit, but only its first letter is used. For example, "张3" becomes "z3".
		// The result is lowercase, and a null str throws.
		String convert = "";
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert;
	}
	
	
}
