// Stand-in for the Radaee PDF SDK (not served by any registry here): the stand-in has no native
// library, fonts or temporary files to set up or remove.
package com.radaee.pdf;

import android.app.Activity;

public class Global {

    private Global() {
    }

    public static boolean Init(Activity activity) {
        return true;
    }

    public static void RemoveTmp() {
    }
}
