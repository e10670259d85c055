package cn.symenex.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (declared inside it in the layout). Pulling down when the child is
 * at its top shows a header and, once released past the header height, calls
 * BaseRefreshListener.refresh; pulling up at its bottom does the same with a footer and loadMore.
 * The header or footer stays open until finishRefresh or finishLoadMore.
 */
public class PullToRefreshLayout extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /**
     * The content follows the finger at half its speed.
     */
    private static final float DRAG_RATE = 0.5f;

    private BaseRefreshListener refreshListener;
    private View contentView;
    private TextView headView;
    private TextView footView;
    private int headHeight;
    private int touchSlop;
    private int state = STATE_IDLE;
    private float downY;
    /**
     * Current pull distance: positive while the header shows, negative while the footer shows.
     */
    private float offset;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        headView = createTip(Gravity.TOP);
        footView = createTip(Gravity.BOTTOM);
        applyOffset(0);
    }

    private TextView createTip(int gravity) {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, gravity);
        addView(tip, params);
        return tip;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Closes the header after a refresh. Does nothing if no refresh is showing.
     */
    public void finishRefresh() {
        if (state == STATE_REFRESHING) {
            animateTo(0, STATE_IDLE);
        }
    }

    /**
     * Closes the footer after a load. Does nothing if no load is showing.
     */
    public void finishLoadMore() {
        if (state == STATE_LOADING) {
            animateTo(0, STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Keeps the gesture when the child did not take it, e.g. an empty list.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == STATE_IDLE && !startPull(dy)) {
                    return true;
                }
                if (state == STATE_PULL_DOWN) {
                    applyOffset(Math.max(0, (dy - touchSlop) * DRAG_RATE));
                } else if (state == STATE_PULL_UP) {
                    applyOffset(Math.min(0, (dy + touchSlop) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a pull when the finger has moved past the touch slop toward an edge the child
     * cannot scroll past. Returns whether a pull is under way.
     */
    private boolean startPull(float dy) {
        if (state == STATE_IDLE && contentView != null) {
            if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
                state = STATE_PULL_DOWN;
            } else if (dy < -touchSlop && !contentView.canScrollVertically(1)) {
                state = STATE_PULL_UP;
            }
            if (state != STATE_IDLE && animator != null) {
                animator.cancel();
            }
        }
        return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
    }

    /**
     * Past the header height the header or footer stays open and the listener is called;
     * otherwise it closes.
     */
    private void release() {
        if (state == STATE_PULL_DOWN && offset >= headHeight) {
            animateTo(headHeight, STATE_REFRESHING);
            if (refreshListener != null) {
                refreshListener.refresh();
            }
        } else if (state == STATE_PULL_UP && -offset >= headHeight) {
            animateTo(-headHeight, STATE_LOADING);
            if (refreshListener != null) {
                refreshListener.loadMore();
            }
        } else if (state == STATE_PULL_DOWN || state == STATE_PULL_UP) {
            animateTo(0, STATE_IDLE);
        }
    }

    private void animateTo(float target, final int endState) {
        state = endState;
        updateTips();
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Moves the child by the pull distance and slides the header in from above or the footer
     * from below by the same amount.
     */
    private void applyOffset(float value) {
        offset = value;
        contentView.setTranslationY(offset);
        headView.setTranslationY(offset - headHeight);
        footView.setTranslationY(offset + headHeight);
        updateTips();
    }

    private void updateTips() {
        switch (state) {
            case STATE_REFRESHING:
                headView.setText("正在刷新...");
                break;
            case STATE_LOADING:
                footView.setText("正在加载...");
                break;
            default:
                headView.setText(offset >= headHeight ? "释放立即刷新" : "下拉刷新");
                footView.setText(-offset >= headHeight ? "释放立即加载" : "上拉加载更多");
                break;
        }
    }
}
