/*
 * Supplies a wheel with one row per whole number between the two bounds, both inclusive, where the
 * row at index i shows min + i as text. Every row is a TextView styled the same way by
 * configureTextView, whether it holds a number or is a blank padding row. Data-set observers are
 * only held in a DataSetObservable.
 */
package com.drasato.studybroad.customview.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers minValue..maxValue, each shown as a centred TextView.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_SIZE = 18;

    private final Context mContext;
    private final int mMinValue;
    private final int mMaxValue;
    /**
     * Read each time a row is configured, so a change through setTextSize reaches only rows built
     * afterwards.
     */
    private int mTextSize = DEFAULT_TEXT_SIZE;
    private final DataSetObservable mObservable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        mContext = context;
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public CharSequence getItemText(int index) {
        // Indexes outside 0..count-1 give null; with min 1990, index 5 gives "1995".
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(mMinValue + index);
        }
        return null;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(mTextSize);
        view.setLines(1);
        // Six density-independent pixels turned into pixels: a density of 2.0 gives 12 px above
        // and below.
        int pad = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
    }

    @Override
    public int getItemsCount() {
        // Both bounds count: min 1 and max 12 give 12 rows.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A passed-in TextView is reused and anything else is replaced by a new one; either way it
        // is restyled, so a reused view picks up the current text size.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        configureTextView(view);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        configureTextView(view);
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
