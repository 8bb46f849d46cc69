/* Stand-in for the SlidingMenu library (not served by any registry): only the members this app calls. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu lying behind the activity's content. Showing the menu slides the content aside, leaving
 * the behind offset of it in view; a tap on that part, or showContent, slides it back. With the
 * margin touch mode a drag from the menu's edge opens the menu, with the fullscreen mode a drag
 * from anywhere.
 */
public class SlidingMenu extends ViewGroup {

    /** setMode values */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /** setTouchModeAbove values */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    /** attachToActivity values */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int TOUCH_MARGIN_DP = 48;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean menuShowing;
    private boolean tracking;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind);
        addView(above);
    }

    /** LEFT or RIGHT: the side the menu lies on. */
    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    /** TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** How many pixels of the content stay in view while the menu shows. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    /**
     * With SLIDING_WINDOW the window's whole view (with its title bar), with SLIDING_CONTENT only
     * the content view moves into the sliding part. The menu then sits in the same window, so
     * activity.findViewById finds its views.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        parent.removeView(content);
        parent.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The content covers the menu, so it takes the window background.
        TypedArray attrs = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        above.setBackgroundResource(attrs.getResourceId(0, 0));
        attrs.recycle();
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showContent() {
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(View.INVISIBLE);
    }

    private void showMenu() {
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        updateTranslation();
    }

    private void updateTranslation() {
        if (menuShowing) {
            int shift = Math.max(0, getWidth() - behindOffset);
            above.setTranslationX(mode == LEFT ? shift : -shift);
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        above.layout(0, 0, width, height);
        if (mode == LEFT) {
            behind.layout(0, 0, behind.getMeasuredWidth(), height);
        } else {
            behind.layout(width - behind.getMeasuredWidth(), 0, width, height);
        }
        updateTranslation();
    }

    /** Whether x lies on the part of the content that stays in view beside the open menu. */
    private boolean onVisibleContent(float x) {
        return mode == LEFT ? x >= getWidth() - behindOffset : x <= behindOffset;
    }

    private boolean inTouchMargin(float x) {
        return mode == LEFT ? x <= dp(TOUCH_MARGIN_DP) : x >= getWidth() - dp(TOUCH_MARGIN_DP);
    }

    private boolean isOpeningDrag(float dx) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return mode == LEFT ? dx > slop : dx < -slop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            tracking = menuShowing ? onVisibleContent(downX)
                    : touchModeAbove == TOUCHMODE_FULLSCREEN
                            || touchModeAbove == TOUCHMODE_MARGIN && inTouchMargin(downX);
            // A touch on the content beside the open menu never reaches the content.
            return menuShowing && tracking;
        case MotionEvent.ACTION_MOVE:
            if (tracking && !menuShowing && isOpeningDrag(event.getX() - downX)) {
                showMenu();
                tracking = false;
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return tracking;
        case MotionEvent.ACTION_MOVE:
            if (tracking && !menuShowing && isOpeningDrag(event.getX() - downX)) {
                showMenu();
                tracking = false;
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (tracking && menuShowing) {
                showContent();
            }
            tracking = false;
            return true;
        default:
            return true;
        }
    }
}
