/*
 * Wraps a WheelView found in a given layout and fills it with score strings. initScorePicker
 * refills the shared mScores list for a key and installs an adapter that reads that list.
 * getSelectScore and getItem then convert between wheel positions and score text, and
 * goCurrentItem moves the wheel.
 */
package com.drasato.studybroad.customview.time;

import android.view.View;

import com.drasato.ielts.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the score wheel (wv_score) inside the given picker view. initScorePicker fills it with
 * the scores of one exam part:
 * "1515" IELTS band 0.0–9.0 by 0.5, "1515category" the IELTS category (A / G),
 * "0101" TOEFL section 0–30, "0145" SAT section 200–800 by 10, "0145essay" SAT essay part 2–8.
 */
public class WheelMain {

    /**
     * Screen height in px, set by the caller before initScorePicker; sizes the wheel text.
     */
    public int screenheight;

    private final WheelView wv_score;
    /**
     * Backing list of the adapter; cleared and refilled on every initScorePicker call, before the
     * new adapter is set.
     */
    private final List<String> mScores = new ArrayList<>();

    /**
     * hasScore is true for a picker view that holds the score wheel.
     */
    public WheelMain(View view, boolean hasScore) {
        // The view must contain a wv_score wheel, or the field stays null.
        wv_score = (WheelView) view.findViewById(R.id.wv_score);
    }

    public void initScorePicker(String key) {
        mScores.clear();
        if ("1515".equals(key)) {
            // Halving 0–18 gives 0.0, 0.5, … 9.0 as text such as "6.5".
            for (int i = 0; i <= 18; i++) {
                mScores.add(String.valueOf(i / 2.0f));
            }
        } else if ("1515category".equals(key)) {
            mScores.add("A类：学术类");
            mScores.add("G类：培训类");
        } else if ("0101".equals(key)) {
            addRange(0, 30, 1);
        } else if ("0145".equals(key)) {
            addRange(200, 800, 10);
        } else if ("0145essay".equals(key)) {
            addRange(2, 8, 1);
        }
        // An unknown key leaves the list empty. Text size is 3% of the screen height in integer
        // steps, e.g. 1920 px gives 1920/100*3 = 57 px.
        if (screenheight > 0) {
            wv_score.setTextSize(screenheight / 100 * 3);
        }
        wv_score.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return mScores.size();
            }

            @Override
            public String getItem(int index) {
                return mScores.get(index);
            }

            @Override
            public int getMaximumLength() {
                return 6;
            }
        });
    }

    private void addRange(int from, int to, int step) {
        // Both ends included, e.g. 200 to 800 by 10 gives 61 entries.
        for (int i = from; i <= to; i += step) {
            mScores.add(String.valueOf(i));
        }
    }

    public String getSelectScore() {
        // Empty string while the list is empty; otherwise the text at the wheel's current item.
        return mScores.isEmpty() ? "" : mScores.get(wv_score.getCurrentItem());
    }

    /**
     * Index of the given score in the list ("6.5" and "6.50" match alike); 0 when absent.
     */
    public int getItem(String score) {
        if (score == null) {
            return 0;
        }
        for (int i = 0; i < mScores.size(); i++) {
            // Exact text first, then numeric equality, so "7" matches "7.0" in the band list.
            if (mScores.get(i).equals(score) || sameNumber(mScores.get(i), score)) {
                return i;
            }
        }
        return 0;
    }

    private static boolean sameNumber(String a, String b) {
        try {
            // Non-numeric entries such as the category labels never match numerically.
            return Float.parseFloat(a) == Float.parseFloat(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void goCurrentItem(int index) {
        wv_score.setCurrentItem(index);
    }
}
