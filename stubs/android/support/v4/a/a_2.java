// Stand-in for the support library's ContextCompat (obfuscated a_2): checkSelfPermission as a(Context, String).
package android.support.v4.a;

import android.content.Context;
import android.os.Process;

public class a_2 {

    /** The context's grant for the permission: PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
