/* Stand-in for the maker's build-time instrumentation hook: it only logs the call. */
package com.lantalio.asm.dispatcher;

import android.util.Log;

public class QASMDispatcher {

    public static void dispatchVirtualMethod(Object target, Object arg, String signature) {
        Log.d("QASMDispatcher", target.getClass().getSimpleName() + " " + signature);
    }
}
