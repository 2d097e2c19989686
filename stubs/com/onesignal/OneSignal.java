// Stand-in for the push SDK's client, which no registry here serves. No push server runs here,
// so starting it does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        /** Starts the push client. */
        public void init() {
        }
    }
}
