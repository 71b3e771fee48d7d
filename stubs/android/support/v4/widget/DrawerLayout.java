// Stand-in for the support library's DrawerLayout: children laid at a start or end gravity are drawers,
// hidden until e(gravity) opens them; a tap outside an open drawer, or back, closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerGravity(getChildAt(i)) != 0) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /** Opens the drawer laid at this gravity. */
    public void e(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerGravity(getChildAt(i)) == side) {
                getChildAt(i).setVisibility(VISIBLE);
                getChildAt(i).bringToFront();
                requestFocus();
            }
        }
    }

    private int drawerGravity(View child) {
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT ? gravity : 0;
    }

    private boolean closeDrawers() {
        boolean closed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) != 0 && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
                closed = true;
            }
        }
        return closed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (drawerGravity(child) != 0 && child.getVisibility() == VISIBLE
                        && (event.getX() < child.getLeft() || event.getX() >= child.getRight())) {
                    return closeDrawers();
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && closeDrawers()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
