// Stand-in for the support library's DrawerLayout, which no registry serves under this name.
// It holds the content and one drawer child (the child laid out with gravity start), and opens and
// closes that drawer by showing and hiding it.
package android.support.v4.widget;

import android.content.Context;
import android.support.v4.app.a;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private a listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getDrawer().setVisibility(GONE);
    }

    /** Registers the drawer toggle that is told when the drawer opens or closes. */
    public void a(a toggle) {
        listener = toggle;
    }

    /** Closes the drawer and tells the listener. */
    public void d(View drawer) {
        drawer.setVisibility(GONE);
        if (listener != null) {
            listener.c();
        }
    }

    public void openDrawer() {
        getDrawer().setVisibility(VISIBLE);
        if (listener != null) {
            listener.d();
        }
    }

    public boolean isDrawerOpen() {
        return getDrawer().getVisibility() == VISIBLE;
    }

    public View getDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) == Gravity.LEFT) {
                return child;
            }
        }
        throw new IllegalStateException("DrawerLayout has no child with layout_gravity start");
    }
}
