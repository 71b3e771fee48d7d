// Stand-in for MaterialIntroView (obfuscated a.a.a.f.a_2): a hint shown over the activity with its text.
// A tap dismisses it and tells the listener; one usage id is shown once (remembered in preferences).
package a.a.a.f;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class a_2 extends FrameLayout {

    private final TextView textView;
    private View target;
    private String usageId;
    private boolean clickTarget;
    private a.a.a.a.c_2 listener;

    a_2(Activity activity) {
        super(activity);
        setBackgroundColor(0xB0000000);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(a_2.this);
                if (clickTarget) {
                    target.performClick();
                }
                if (listener != null) {
                    listener.a(usageId);
                }
            }
        });
    }

    /** Builder of the hint. */
    public static class a_3 {

        private final Activity activity;
        private final a_2 view;
        private int delay;
        private boolean fadeIn;

        public a_3(Activity activity) {
            this.activity = activity;
            this.view = new a_2(activity);
        }

        /** Dot animation on the target: this stand-in draws none. */
        public a_3 b(boolean dotAnimation) {
            return this;
        }

        public a_3 a(a.a.a.c.c_2 gravity) {
            view.textView.setGravity(gravity.gravity);
            return this;
        }

        /** Focus on the target: this stand-in dims the whole screen. */
        public a_3 a(a.a.a.c.b_2 focus) {
            return this;
        }

        public a_3 a(int delayMillis) {
            delay = delayMillis;
            return this;
        }

        public a_3 a(boolean fadeAnimation) {
            fadeIn = fadeAnimation;
            return this;
        }

        public a_3 a(a.a.a.a.c_2 listener) {
            view.listener = listener;
            return this;
        }

        public a_3 c(boolean performClick) {
            view.clickTarget = performClick;
            return this;
        }

        public a_3 a(String text) {
            view.textView.setText(text);
            return this;
        }

        public a_3 a(View target) {
            view.target = target;
            return this;
        }

        public a_3 b(String usageId) {
            view.usageId = usageId;
            return this;
        }

        /** Shows the hint after the delay, unless its usage id was shown before. */
        public a_2 b() {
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
