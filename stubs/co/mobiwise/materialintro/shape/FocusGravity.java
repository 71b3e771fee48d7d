// Stand-in for MaterialIntroView: where the hint's text stands.
package co.mobiwise.materialintro.shape;

import android.view.Gravity;

public enum FocusGravity {
    CENTER(Gravity.CENTER);

    public final int gravity;

    FocusGravity(int gravity) {
        this.gravity = gravity;
    }
}
