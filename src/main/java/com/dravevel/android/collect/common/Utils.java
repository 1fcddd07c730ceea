package com.dravevel.android.collect.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class Utils {

    /** False for null, for blank text and for "null" (which is how JSON's null reads). */
    public static boolean isnotNull(Object obj) {
        return obj != null && !obj.toString().trim().isEmpty() && !"null".equals(obj.toString());
    }

    /**
     * Makes a grid inside a scroll view as tall as all its rows, so it does not scroll on its own:
     * the height of each row's first item, added up.
     */
    public static void setListViewHeightBasedOnChildren(int numColumns, GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    /** Drops repeated items in place, keeping the first of each in its place. */
    public static <T> void removeDuplicateWithOrder(List<T> list) {
        List<T> unique = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(unique);
    }
}
