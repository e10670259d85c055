// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView of the SwipeMenuListView library
// (not served by any registry).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows show a menu of buttons when swiped sideways. Each row is the adapter's
 * own row view with the menu beside it; the menu is built by the SwipeMenuCreator when the row
 * is first swiped open, and hidden again by a swipe the other way, by opening another row, or
 * after a button click whose listener returns false. Taps and item clicks work as in a ListView.
 */
public class SwipeMenuListView extends ListView {
    /** Swiping to the left opens the menu on the right side of the row (the default). */
    public static final int DIRECTION_LEFT = 1;
    /** Swiping to the right opens the menu on the left side of the row. */
    public static final int DIRECTION_RIGHT = -1;

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private float downX;
    private float downY;
    private boolean swiping;
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the adapter's rows, each wrapped with its menu; getAdapter() returns the wrapper. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** @param direction DIRECTION_LEFT or DIRECTION_RIGHT */
    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            // Takes the gesture from a row child that got the touch down.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            swiping = true;
            swipeRow(ev.getX() - downX);
            // Ends the list's own handling of this gesture, so no row is clicked or pressed.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping || super.onTouchEvent(ev);
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** Opens the menu of the row under the touch down when dx goes the menu's way, else closes. */
    private void swipeRow(float dx) {
        int position = pointToPosition((int) downX, (int) downY);
        View view = getChildAt(position - getFirstVisiblePosition());
        if (openRow != null) {
            openRow.showMenu(false);
            openRow = null;
        }
        if (view instanceof MenuRow && dx * direction < 0) {
            openRow = (MenuRow) view;
            openRow.showMenu(true);
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the adapter
         * @param index    the button's index in the order the creator added them
         * @return false to close the menu
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** A row: the adapter's row view, and its menu once shown. */
    private class MenuRow extends LinearLayout {
        private View content;
        private View menuView;
        private int position;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            setOrientation(HORIZONTAL);
            setContent(content);
        }

        void setContent(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
            int index = content != null ? indexOfChild(content) : 0;
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, index, new LayoutParams(0, height, 1));
        }

        void showMenu(boolean show) {
            if (show && menuView == null && menuCreator != null) {
                menuView = createMenuView();
                addView(menuView, direction == DIRECTION_RIGHT ? 0 : getChildCount(),
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            if (menuView != null) {
                menuView.setVisibility(show ? VISIBLE : GONE);
            }
        }

        private View createMenuView() {
            final SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            LinearLayout buttons = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                View button = menu.items.get(i).createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null || !onMenuItemClickListener
                                .onMenuItemClick(position, menu, index)) {
                            showMenu(false);
                        }
                    }
                });
                buttons.addView(button);
            }
            return buttons;
        }
    }

    /** Hands out the wrapped adapter's rows inside MenuRows; all else is the wrapped adapter's. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = (MenuRow) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(content);
            } else if (content != row.content) {
                row.setContent(content);
            }
            row.position = position;
            row.showMenu(false);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
