// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry here.
// A ListView whose rows each show their menu (made by the SwipeMenuCreator) as buttons at the right
// end of the row, always visible instead of revealed by a swipe. Tapping a button calls
// OnMenuItemClickListener.onMenuItemClick(position, menu, index); tapping the rest of the row is an
// ordinary item click.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Wraps the app's adapter so that each row becomes a horizontal layout: the app's own view,
 * stretched over the free width, followed by one text button per menu item. The menu creator is
 * called again every time a row is built. Unlike the library, this stub has no swipe or touch
 * handling. It also ignores the listener's return value, whereas in the library a false return
 * closes the opened menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open (it always stays shown here) */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** A row: the app's own view, then one button per menu item. */
    private static class MenuRow extends LinearLayout {
        View content;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MenuRow row;
            View oldContent = null;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                oldContent = row.content;
            } else {
                row = new MenuRow(getContext());
            }
            View content = adapter.getView(position, oldContent, parent);
            row.removeAllViews();
            row.content = content;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            row.addView(content, new LinearLayout.LayoutParams(0, height, 1f));

            if (menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItems().get(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.title);
                    button.setGravity(Gravity.CENTER);
                    button.setTextColor(item.titleColor);
                    if (item.titleSize > 0) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                    }
                    button.setBackground(item.background);
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onMenuItemClickListener != null) {
                                onMenuItemClickListener.onMenuItemClick(position, menu, index);
                            }
                        }
                    });
                    button.setFocusable(false);
                    int width = item.width > 0 ? item.width : ViewGroup.LayoutParams.WRAP_CONTENT;
                    row.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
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
