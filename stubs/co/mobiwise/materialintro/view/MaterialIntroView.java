// Stand-in for MaterialIntroView: a hint shown over the activity with its text.
// A tap dismisses it and tells the listener; one usage id is shown once (remembered in preferences).
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {

    private final TextView textView;
    private View target;
    private String usageId;
    private boolean clickTarget;
    private MaterialIntroListener listener;

    MaterialIntroView(Activity activity) {
        super(activity);
        setBackgroundColor(0xB0000000);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        // The text fills the whole dimmed overlay here, while the library places it in a small
        // card beside the focused target.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(MaterialIntroView.this);
                // Any tap on the overlay clicks the target in this stub; the library clicks the
                // target only when the tap lands inside the focused shape around it.
                if (clickTarget) {
                    target.performClick();
                }
                if (listener != null) {
                    listener.onUserClicked(usageId);
                }
            }
        });
    }

    /** Builder of the hint. */
    public static class Builder {

        private final Activity activity;
        private final MaterialIntroView view;
        private int delay;
        private boolean fadeIn;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialIntroView(activity);
        }

        /** Dot animation on the target: this stand-in draws none. */
        public Builder enableDotAnimation(boolean dotAnimation) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            view.textView.setGravity(gravity.gravity);
            return this;
        }

        /** Focus on the target: this stand-in dims the whole screen. */
        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            delay = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean fadeAnimation) {
            fadeIn = fadeAnimation;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.clickTarget = performClick;
            return this;
        }

        public Builder setInfoText(String text) {
            view.textView.setText(text);
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        /** Shows the hint after the delay, unless its usage id was shown before. */
        public MaterialIntroView show() {
            SharedPreferences shown = activity.getSharedPreferences("material_intro_preferences", Activity.MODE_PRIVATE);
            if (shown.getBoolean(view.usageId, false)) {
                return view;
            }
            shown.edit().putBoolean(view.usageId, true).apply();
            final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    if (fadeIn) {
                        view.setAlpha(0f);
                        view.animate().alpha(1f);
                    }
                }
            }, delay);
            return view;
        }
    }
}
