// Stand-in for MaterialIntroView: where the hint's text stands.
package a.a.a.c;

import android.view.Gravity;

public enum c_2 {
    CENTER(Gravity.CENTER);

    public final int gravity;

    c_2(int gravity) {
        this.gravity = gravity;
    }
}
