/*
 * Application entry point that starts OneSignal setup once when the process is created.
 */
package shoton.camera.oppo;

import android.app.Application;

import com.onesignal.OneSignal;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).init();
    }
}
