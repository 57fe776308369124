// Stand-in for the support library's DrawerLayout: a FrameLayout whose start-gravity child is a drawer that
// is shown (VISIBLE) when open and hidden (GONE) when closed.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    /**
     * Told when the drawer opens or closes.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;
    private Drawable shadow;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawer starts closed.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child == drawerView()) {
            child.setVisibility(GONE);
        }
    }

    /**
     * The child laid out at the start edge, or null.
     */
    public View drawerView() {
        for (int i = 0; i < getChildCount(); i++) {
            int gravity = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.START) == Gravity.START) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens the drawer.
     */
    public void openDrawer(View drawerView) {
        setOpen(drawerView, true);
    }

    /**
     * Closes the drawer.
     */
    public void closeDrawer(View drawerView) {
        setOpen(drawerView, false);
    }

    /**
     * Whether the drawer is open.
     */
    public boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }

    /**
     * Sets the shadow drawn beside the open drawer; only the start drawer exists here, so the gravity is
     * always its edge.
     */
    public void setDrawerShadow(int shadowRes, int gravity) {
        shadow = getContext().getDrawable(shadowRes);
        invalidate();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    private void setOpen(View drawerView, boolean open) {
        if (isDrawerOpen(drawerView) == open) {
            return;
        }
        drawerView.setVisibility(open ? VISIBLE : GONE);
        invalidate();
        if (listener != null) {
            if (open) {
                listener.onDrawerOpened(drawerView);
            } else {
                listener.onDrawerClosed(drawerView);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View drawer = drawerView();
        if (shadow != null && drawer != null && isDrawerOpen(drawer)) {
            int width = shadow.getIntrinsicWidth();
            int left = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? drawer.getLeft() - width : drawer.getRight();
            shadow.setBounds(left, drawer.getTop(), left + width, drawer.getBottom());
            shadow.draw(canvas);
        }
    }
}
