/*
 * Helpers that lay out one list, or a whole window, at exactly 1080×1920 so RecyclerView rows are
 * created and bound, and that join the texts of every TextView in a list.
 */
package com.calrovel.live.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Lays a list out as the screen would and reads the texts its rows show. */
public final class RowTexts {

    /**
     * Only static helpers; no instances.
     */
    private RowTexts() {
    }

    /** Measures and lays out the list on a phone-sized screen, so that its rows are bound. */
    public static RecyclerView layOut(RecyclerView list) {
        // EXACTLY specs fix the size no matter what the parent would allow.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Layout is the step that makes RecyclerView create and bind its visible rows.
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Lays the whole window out, as the next frame would after a page change. */
    public static void layOut(android.app.Activity activity) {
        // The decor view is the window's root, so pager pages and nested lists get laid out too.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** All texts of the list's rows, joined by "|". */
    public static String of(RecyclerView list) {
        layOut(list);
        StringBuilder out = new StringBuilder();
        collect(list, out);
        return out.toString();
    }

    /**
     * Depth-first. Every TextView, including hidden ones, adds its text followed by '|'. For
     * example, rows showing "a" and "b" give "a|b|".
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
