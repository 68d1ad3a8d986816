/*
 * Groups strings under the capitalised first letter of their first character, taking the pinyin of
 * a Chinese character and using "#" for anything that is neither a Latin letter nor Chinese.
 */
package com.torbevel.pad.utils.sort;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 分类并获取拼音
 * 
 */
public class AssortPinyinList {
	private HashList<String, String> hashList = new HashList<String, String>(new KeySort<String, String>() {
		public String getSortKey(String obj) {
			/**
			 * 取排序关键字
			 */
			return getInitial(obj);
		}
	});

	public String getInitial(String str) {
		// An empty string throws here. Examples: "b…" gives "B", "3…" gives "#", and a character
		// whose first pinyin reading is "zhong1" gives 'z' minus 32, which is "Z".
		int ch = str.charAt(0);

		String samplePinyin[] = null;
		char c = (char) ch;
		String reaultPinYin = " ";
		samplePinyin = PinyinHelper.toHanyuPinyinStringArray((char) ch);
		if (null == samplePinyin) {
			if (ch >= 97 && ch <= 122)
				ch -= 32;
			c = (char) ch;

			if (ch >= 65 && ch <= 90) {
				reaultPinYin = String.valueOf(c);
			} else {
				// 其他字符则转为＃
				reaultPinYin = "#";
			}
		} else {
			c = (char) (samplePinyin[0].charAt(0) - 32);

			reaultPinYin = String.valueOf(c);
		}
		if (reaultPinYin == null) {
			return "?";
		}
		return reaultPinYin;
	}

	public HashList<String, String> getHashList() {
		return hashList;
	}
}
