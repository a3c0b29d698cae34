/*
 * Builds three rows in code, each a label and a SeekBar whose value from 0 to 9 is written into
 * one shared BeautyParams. Every move of a slider updates its field and then calls the listener
 * with the whole object and the key of the slider that moved, so the listener always sees all
 * three current levels. The sliders start at the BeautyParams defaults of 5, 3 and 2.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 主播美颜面板：磨皮、美白、红润三个滑杆（0 到 9），每次拖动都把全部参数和变动的项交给监听者。
 */
public class BeautySettingPannel extends LinearLayout {

    public static final int BEAUTYPARAM_BEAUTY = 1;
    public static final int BEAUTYPARAM_WHITE = 2;
    public static final int BEAUTYPARAM_RUDDY = 3;

    /**
     * SeekBar starts at 0, so each slider covers 0 to 9, which is ten steps.
     */
    private static final int MAX_LEVEL = 9;

    public static class BeautyParams {
        /**
         * 磨皮, 0 to 9.
         */
        public int beautyLevel = 5;
        /**
         * 美白, 0 to 9.
         */
        public int whiteLevel = 3;
        /**
         * 红润, 0 to 9.
         */
        public int ruddyLevel = 2;
    }

    public interface IOnBeautyParamsChangeListener {
        /**
         * key is the BEAUTYPARAM_ constant of the slider that moved.
         */
        void onBeautyParamsChange(BeautyParams params, int key);
    }

    /**
     * One instance lasts for the panel's life, and the listener gets this same object each time,
     * so later moves change what it holds.
     */
    private final BeautyParams params = new BeautyParams();
    private IOnBeautyParamsChangeListener listener;

    public BeautySettingPannel(Context context) {
        this(context, null);
    }

    public BeautySettingPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xcc000000);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        // The order of these calls sets the row order from top to bottom.
        addSlider("磨皮", BEAUTYPARAM_BEAUTY, params.beautyLevel);
        addSlider("美白", BEAUTYPARAM_WHITE, params.whiteLevel);
        addSlider("红润", BEAUTYPARAM_RUDDY, params.ruddyLevel);
    }

    public void setBeautyParamsChangeListener(IOnBeautyParamsChangeListener listener) {
        this.listener = listener;
    }

    private void addSlider(String label, final int key, int level) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(getContext());
        title.setText(label);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(title, new LayoutParams(dp(48), LayoutParams.WRAP_CONTENT));

        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(MAX_LEVEL);
        // Progress is set before the listener is attached, so the starting levels are not reported
        // to the listener.
        seekBar.setProgress(level);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Any key other than BEAUTY or WHITE falls into the ruddy branch.
                if (key == BEAUTYPARAM_BEAUTY) {
                    params.beautyLevel = progress;
                } else if (key == BEAUTYPARAM_WHITE) {
                    params.whiteLevel = progress;
                } else {
                    params.ruddyLevel = progress;
                }
                if (listener != null) {
                    listener.onBeautyParamsChange(params, key);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Width 0 with weight 1 lets the bar fill whatever space the 48 dp label leaves.
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 gives 31.5 + 0.5, which is 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
