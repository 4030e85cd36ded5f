/*
 * Sorts SortModel contacts: entries whose index letter is "#" go after all others, the rest sort
 * by index letter, and ties sort by comparing the strings CharacterParser.getSelling gives for
 * each sort key.
 */
package com.drasato.studybroad.customview;

import com.drasato.studybroad.ui.studentmodule.bean.SortModel;

import java.util.Comparator;

/**
 * Orders contacts by their index letter with "#" last, and within a letter by the pinyin of the
 * sort key.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.sortLetters);
        boolean other2 = "#".equals(o2.sortLetters);
        // Exactly one side is "#", so that side sorts last, e.g. "#" against "B" gives 1.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // Null letters or keys compare as empty strings, so they sort first and never throw.
        int byLetter = nonNull(o1.sortLetters).compareTo(nonNull(o2.sortLetters));
        if (byLetter != 0) {
            return byLetter;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(nonNull(o1.sortKey)).compareTo(parser.getSelling(nonNull(o2.sortKey)));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
