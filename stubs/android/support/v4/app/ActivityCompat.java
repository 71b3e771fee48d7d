// Stand-in for the support library's ActivityCompat (only requestPermissions, which support-v4 r7 lacks).
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /** Asks the activity for the permissions; the answer comes to its onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
