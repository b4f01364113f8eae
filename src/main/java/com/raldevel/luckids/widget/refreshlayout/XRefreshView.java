/*
 * A pull-to-refresh frame that shifts its header and content down by offsetY.
 * onInterceptTouchEvent watches for a downward move past the touch slop while the content cannot
 * scroll up. Once that happens, onTouchEvent turns finger movement into a damped offset. Crossing
 * the header height moves the state from NORMAL to READY. Releasing in READY enters REFRESHING,
 * holds the header open and calls the listener. stopRefresh later animates the offset back to 0,
 * where the header is hidden and the state returns to NORMAL. Only one animator drives the offset
 * at a time.
 */
package com.raldevel.luckids.widget.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.raldevel.luckids.widget.refreshlayout.header.RefreshHeader;

/**
 * Pull-to-refresh container around one content view (from XML). Pulling down while the content is
 * scrolled to its top moves the content down and reveals the header above it; letting go once the
 * header is fully shown refreshes. Pull-up loading is not provided here.
 */
public class XRefreshView extends FrameLayout {

    /** Receives the refresh request; override what is needed. */
    public static class SimpleXRefreshListener {
        /** @param isPullDown true when the user pulled the header down */
        public void onRefresh(boolean isPullDown) {
        }
    }

    /**
     * NORMAL means idle or pulled short of the header height, and READY means a release will
     * refresh. REFRESHING holds the header open until stopRefresh. COMPLETE is the slide back
     * after a refresh, and it blocks new pulls until that slide ends.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_COMPLETE = 3;

    /**
     * headerView and header are the same object, kept as a View for layout and as a RefreshHeader
     * for callbacks.
     */
    private View headerView;
    private RefreshHeader header;
    private SimpleXRefreshListener listener;
    /**
     * Defaults to 1.8, so a 90 px finger move shifts the content 50 px.
     */
    private float dampingRatio = 1.8f;
    /**
     * false by default, so a mostly sideways gesture is left to the content.
     */
    private boolean moveForHorizontal;
    /**
     * The platform's minimum distance in px before a move counts as a drag.
     */
    private final int touchSlop;

    private int state = STATE_NORMAL;
    /**
     * The current downward shift of the header and content in px. It never goes below 0.
     */
    private int offsetY;
    /**
     * downX and downY mark where the gesture began and decide its direction. lastY is the previous
     * move's y, used to compute the change per event.
     */
    private float downX, downY, lastY;
    private boolean dragging;
    /**
     * Set at most once per gesture and cleared only on the next down, so a sideways start blocks
     * pulling for the rest of that gesture.
     */
    private boolean horizontalGesture;
    private ValueAnimator animator;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Pull distance is divided by this ratio, so a larger ratio makes the pull feel heavier. */
    public void setDampingRatio(float ratio) {
        dampingRatio = ratio;
    }

    /** @param headerView a View implementing {@link RefreshHeader} */
    public void setCustomHeaderView(View headerView) {
        // Any previous header is removed first, so only one header child exists; getContentView
        // relies on that to find the content.
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        // The cast throws ClassCastException if the view does not implement RefreshHeader.
        header = (RefreshHeader) headerView;
        // Index 0 makes the header the first child, so it is drawn beneath the content.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param moveForHorizontal false: a gesture that starts out mostly horizontal is left to the
     *                          content and never pulls the header
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** Pull-up loading is not provided by this container (lists page through their adapter). */
    public void setPullLoadEnable(boolean enable) {
    }

    /** Pull-up loading is not provided by this container. */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    /** Pull-up loading is not provided by this container, so the content never moves up. */
    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh: the header reports completion, slides away and is hidden. */
    public void stopRefresh() {
        // Calls outside a refresh are ignored, so calling this twice, or without a refresh in
        // progress, does nothing.
        if (state != STATE_REFRESHING) {
            return;
        }
        // COMPLETE keeps canPull false while the header slides away. The end listener in
        // animateOffsetTo later resets the state to NORMAL.
        state = STATE_COMPLETE;
        if (header != null) {
            header.onRefreshComplete(true);
        }
        animateOffsetTo(0);
    }

    /**
     * Returns the first child that is not the header. Any further children are ignored here but
     * still move with setOffset.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getHeaderHeight() {
        return header == null ? 0 : header.getHeaderHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the content; both move down by offsetY.
        if (headerView != null) {
            // A new layout puts children back at their laid-out positions, so the shift is
            // reapplied. The header moves up by its own height and down by offsetY; for example, a
            // 150 px header at offsetY 60 ends up at -90.
            headerView.offsetTopAndBottom(offsetY - headerView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null) {
            content.offsetTopAndBottom(offsetY);
        }
    }

    /**
     * Every child is moved by the change, not by the absolute value, because offsetTopAndBottom is
     * relative.
     */
    private void setOffset(int newOffset) {
        int delta = newOffset - offsetY;
        offsetY = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        if (header != null) {
            int headerHeight = getHeaderHeight();
            // Passes the pull fraction, so an offset of 75 with a 150 px header gives 0.5. A
            // header of zero height gives 0 instead of dividing by zero.
            header.onPull(headerHeight == 0 ? 0 : (double) offsetY / headerHeight, offsetY, delta);
        }
        invalidate();
    }

    private boolean canPull() {
        View content = getContentView();
        // A pull can start only from NORMAL with the content at its top. canScrollVertically(-1)
        // stays true while the content can still scroll up.
        return header != null && content != null && state == STATE_NORMAL && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A move counts as sideways once its horizontal travel exceeds both the slop and
                // its vertical travel. For example, dx 30 and dy 10 with a slop of 16 mark the
                // gesture horizontal.
                if (!moveForHorizontal && !horizontalGesture && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    horizontalGesture = true;
                }
                // Only a downward move past the slop starts a drag. From then on true is returned,
                // and the rest of the gesture goes to onTouchEvent.
                if (!dragging && !horizontalGesture && dy > touchSlop && canPull()) {
                    startDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture away from the child, which then receives ACTION_CANCEL.
        return dragging;
    }

    /**
     * Resets the per-gesture state on every down, so flags never carry over from an earlier
     * gesture.
     */
    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = lastY = ev.getY();
        dragging = false;
        horizontalGesture = false;
    }

    /**
     * lastY is set to the current y, so the first change is measured from where the drag started.
     * The slop distance is not added to the offset.
     */
    private void startDrag(float y) {
        dragging = true;
        lastY = y;
        if (animator != null) {
            // Cancels any slide in progress, so a new pull continues from the current offset.
            animator.cancel();
        }
        header.show();
        header.onPullDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture to watch for a pull.
                startGesture(ev);
                // Returning true for the down keeps the following moves coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Uses the same start rule as the intercept path, but without the horizontal
                    // check.
                    if (ev.getY() - downY > touchSlop && canPull()) {
                        startDrag(ev.getY());
                    }
                    return true;
                }
                // The change since the previous event is divided by the damping ratio and
                // truncated, so a 10 px move at ratio 1.8 adds 5 px. Moving back above the start
                // point is clamped at offset 0.
                float deltaY = ev.getY() - lastY;
                lastY = ev.getY();
                int newOffset = Math.max(0, offsetY + (int) (deltaY / dampingRatio));
                if (newOffset != offsetY) {
                    setOffset(newOffset);
                }
                int headerHeight = getHeaderHeight();
                // The state switches only when the offset crosses the header height in either
                // direction, so the header gets one call per crossing, not one per move.
                if (state == STATE_NORMAL && headerHeight > 0 && offsetY >= headerHeight) {
                    state = STATE_READY;
                    header.onReleaseToRefresh();
                } else if (state == STATE_READY && offsetY < headerHeight) {
                    state = STATE_NORMAL;
                    header.onPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so a gesture taken over by a parent still lets the
                // header settle.
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        // Releasing in READY keeps the header fully open at its own height during the refresh. Any
        // shorter pull just slides back to 0.
        if (state == STATE_READY) {
            state = STATE_REFRESHING;
            header.onRefreshing();
            animateOffsetTo(getHeaderHeight());
            if (listener != null) {
                // Called on the UI thread after the opening slide has started. Until stopRefresh
                // is called, the view stays in REFRESHING and ignores pulls.
                listener.onRefresh(true);
            }
        } else {
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(int target) {
        // Cancelling the old animation leaves offsetY where it stopped, and the new one starts
        // from that point.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offsetY, target);
        // A 300 ms slide from the current offset to the target.
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        // Only a slide to 0 ends a cycle. If it finishes without being cancelled, the header is
        // hidden and the state goes back to NORMAL, which allows pulls again.
        if (target == 0) {
            animator.addListener(new AnimatorListenerAdapter() {
                // Android calls onAnimationEnd after onAnimationCancel as well, so this flag tells
                // a finished slide apart from an interrupted one.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && header != null) {
                        header.hide();
                        state = STATE_NORMAL;
                    }
                }
            });
        }
        animator.start();
    }
}
