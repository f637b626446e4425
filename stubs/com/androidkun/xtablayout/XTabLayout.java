/*
 * Stand-in for XTabLayout (com.androidkun:XTabLayout, not served): a row of tabs linked to a
 * ViewPager. Like the library (built on the design TabLayout of its time), it keeps one
 * OnTabSelectedListener, and setupWithViewPager links tab taps to the pager through it. The
 * selected tab is marked: its views are selected (the default title takes the selected text
 * colour) and the indicator is drawn under it.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final int position;
        private final LinearLayout holder;
        private final TextView title;
        private View customView;

        Tab(int position, CharSequence text) {
            this.position = position;
            holder = new LinearLayout(getContext());
            holder.setGravity(android.view.Gravity.CENTER);
            title = new TextView(getContext());
            title.setText(text);
            title.setPadding(24, 16, 24, 16);
            if (textColors != null) {
                title.setTextColor(textColors);
            }
            setCustomView(title);
            holder.setOnClickListener(v -> select());
        }

        public int getPosition() {
            return position;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View view) {
            holder.removeAllViews();
            customView = view;
            holder.addView(view);
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(layoutResId, holder, false));
        }

        public void select() {
            selectTab(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private ColorStateList textColors;
    private int selected = -1;
    private final Paint indicator = new Paint();
    private final int indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    private final GradientDrawable divider = new GradientDrawable();

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        tabs.clear();
        selected = -1;
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, pager.getAdapter().getPageTitle(i));
            tabs.add(tab);
            addView(tab.holder, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < tabs.size() && position != selected) {
                    selectTab(tabs.get(position));
                }
            }
        });
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        if (!tabs.isEmpty()) {
            selected = Math.min(pager.getCurrentItem(), tabs.size() - 1);
        }
        markSelected();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) {
            tab.title.setTextColor(textColors);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    /** The gap between tabs: a divider this wide (a height of 0 spans the row). */
    public void setDividerSize(int width, int height) {
        divider.setSize(width, height);
        setDividerDrawable(divider);
        setShowDividers(width > 0 ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
        invalidate();
    }

    /** Where a divider shorter than the row sits; this stand-in's dividers span the row. */
    public void setDividerGravity(int gravity) {
    }

    void selectTab(Tab tab) {
        int old = selected;
        selected = tab.position;
        markSelected();
        if (listener == null) {
            return;
        }
        if (old == tab.position) {
            listener.onTabReselected(tab);
            return;
        }
        if (old >= 0 && old < tabs.size()) {
            listener.onTabUnselected(tabs.get(old));
        }
        listener.onTabSelected(tab);
    }

    private void markSelected() {
        for (Tab tab : tabs) {
            tab.holder.setSelected(tab.position == selected);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < tabs.size()) {
            View tab = tabs.get(selected).holder;
            // The indicator is drawn only under the selected tab and jumps on selection. The
            // library's indicator follows the page offset while the pager is being swiped.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicator);
        }
    }
}
