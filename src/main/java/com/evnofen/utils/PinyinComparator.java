/*
 * Orders SortModel rows by their sort letter. Equal letters compare as 0, and "#" or a null letter
 * goes after everything else.
 */
package com.evnofen.utils;

import com.evnofen.javabean.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母（sortLetters）排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // A null letter is treated as "#", so it also sorts to the end.
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (l1.equals(l2)) {
            return 0;
        } else if (l1.equals("#")) {
            return 1;
        } else if (l2.equals("#")) {
            return -1;
        }
        // Other letters compare by String.compareTo, which puts "A" before "B".
        return l1.compareTo(l2);
    }
}
