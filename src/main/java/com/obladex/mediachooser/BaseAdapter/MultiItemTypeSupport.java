/*
 * Lets an adapter choose each item's layout and view type.
 */
package com.obladex.mediachooser.BaseAdapter;

public interface MultiItemTypeSupport<T>{
    int getLayoutId(int position, T t);
    int getViewTypeCount();
    int getItemViewType(int position, T t);
}
