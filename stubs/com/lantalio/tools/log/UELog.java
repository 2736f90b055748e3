/* Stand-in for the maker's UE log uploader: writes each entry to android.util.Log. */
package com.lantalio.tools.log;

import android.content.Context;
import android.util.Log;

public class UELog {

    public UELog(Context context) {
    }

    public void log(String page, String message) {
        Log.i("UELog", page + " " + message);
    }
}
