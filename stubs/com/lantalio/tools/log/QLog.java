/* Stand-in for the maker's logger: writes to android.util.Log. */
package com.lantalio.tools.log;

import android.util.Log;

public class QLog {

    public static void e(Throwable e, String message) {
        Log.e("QLog", message, e);
    }
}
