/*
 * Orders strings character by character by Hanyu pinyin, falling back to raw character codes when
 * either character has no pinyin reading.
 */
package com.torbevel.pad.utils.sort;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class LanguageComparator_CN implements Comparator {
	public int compare(Object o1, Object o2) {
		String s1 = (String) o1;
		String s2 = (String) o2;
		return this.compareByPinyin(s1, s2);
	}

	public int compareByPinyin(String s1, String s2) {
		for (int i = 0; i < s1.length() && i < s2.length(); i++) {

			char element1 = s1.charAt(i);
			char element2 = s2.charAt(i);
			if (Character.isSupplementaryCodePoint(element1) || Character.isSupplementaryCodePoint(element2))
				i++;
			// Identical characters, and different characters with the same first pinyin reading,
			// tie, so the loop moves on; if every shared position ties, the shorter string sorts
			// first.
			if (element1 != element2) {
				if (Character.isSupplementaryCodePoint(element1) || Character.isSupplementaryCodePoint(element2)) {
					return element1 - element2;
				}
				String pinyin1 = getPinyin((char) element1);
				String pinyin2 = getPinyin((char) element2);
				// For example, 'a' against a Chinese character gives a negative code difference,
				// so Latin letters sort before Chinese ones.
				if (pinyin1 == null || pinyin2 == null)
					return element1 - element2;
				if (!pinyin1.equals(pinyin2))
					return pinyin1.compareTo(pinyin2);
			}
		}
		return s1.length() - s2.length();
	}

	private String getPinyin(char element) {
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(element);
		if (pinyin == null)
			return null;
		return pinyin[0];
	}
}
