// Stand-in for the design library's Snackbar: a short message bar at the bottom of the window's content.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bars appear without animation, unlike the design library's, which slide in.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final View view;
    private final CharSequence text;
    private final int duration;
    private CharSequence actionText;
    private View.OnClickListener actionListener;

    private Snackbar(View view, CharSequence text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return new Snackbar(view, view.getResources().getText(resId), duration);
    }

    /**
     * Sets the action; a null listener means no action button.
     */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        actionText = text;
        actionListener = listener;
        return this;
    }

    /**
     * Adds the bar at the bottom of the window's content (or of the top-most view group) and removes it
     * when its time is up.
     */
    public void show() {
        View root = view.getRootView();
        View content = root.findViewById(android.R.id.content);
        ViewGroup parent = content instanceof ViewGroup ? (ViewGroup) content
                : root instanceof ViewGroup ? (ViewGroup) root : null;
        if (parent == null) {
            return;
        }
        LinearLayout bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * view.getResources().getDisplayMetrics().density);
        bar.setPadding(padding * 2, padding, padding, padding);
        TextView textView = new TextView(view.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        bar.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (actionListener != null) {
            Button button = new Button(view.getContext());
            button.setText(actionText);
            // A press only runs the listener; the library's Snackbar also dismisses itself.
            button.setOnClickListener(actionListener);
            bar.addView(button);
        }
        // Bars are not queued: earlier ones stay, whereas the library shows one Snackbar at a
        // time.
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != LENGTH_INDEFINITE) {
            parent.postDelayed(() -> parent.removeView(bar), duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }
}
