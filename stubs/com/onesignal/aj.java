// Stand-in for the push SDK's client, which no registry here serves. No push server runs here,
// so starting it does nothing.
package com.onesignal;

import android.content.Context;

public class aj {

    public static aj a(Context context) {
        return new aj();
    }

    /** Starts the push client. */
    public void a() {
    }
}
