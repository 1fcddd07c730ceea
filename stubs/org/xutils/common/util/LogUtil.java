/* Stand-in for xUtils (org.xutils), which no registry serves: its log helper. */
package org.xutils.common.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("xUtils", String.valueOf(msg));
    }
}
