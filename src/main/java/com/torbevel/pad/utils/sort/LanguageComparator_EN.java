/*
 * Orders strings alphabetically ignoring case, so "apple" and "Apple" compare as equal; both
 * arguments must be Strings.
 */
package com.torbevel.pad.utils.sort;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator {
    public int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;
        return this.compareIgnoreCase(s1, s2);
    }

    public int compareIgnoreCase(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }
}
