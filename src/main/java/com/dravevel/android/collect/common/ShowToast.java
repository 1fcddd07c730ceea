/*
 * Shows a short toast over the application's context.
 */
package com.dravevel.android.collect.common;

import android.widget.Toast;

public class ShowToast {
    public static void showText(String text) {
        Toast.makeText(IApplication.context, text, Toast.LENGTH_SHORT).show();
    }
}
