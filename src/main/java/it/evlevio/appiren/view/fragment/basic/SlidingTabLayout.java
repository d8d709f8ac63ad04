/*
 * Fills a horizontally scrolling strip with one TextView per pager page and draws a bar under the
 * selected one. setViewPager must be called after the pager has its adapter: it moves the page
 * listener to the new pager, rebuilds the tabs and marks the current page. From then on, the
 * pager's onPageSelected, reached by swipes or by a tab tap through setCurrentItem, calls
 * TabStrip.select, which stores the index and redraws. setDistributeEvenly only affects tabs built
 * by a later setViewPager call.
 */
package it.evlevio.appiren.view.fragment.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page, titled with the adapter's getPageTitle. A tap
 * selects the page and a bar under the selected tab follows the pager, in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private TabColorizer colorizer;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabStrip.select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        // Redraws the strip so the new colour shows at once.
        tabStrip.invalidate();
    }

    /**
     * Builds the tabs from the pager's current adapter; call it again after the page count changes.
     */
    public void setViewPager(ViewPager pager) {
        // Drops the listener from any earlier pager, so a replaced pager no longer moves this
        // strip's indicator.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageListener);

        // Clears the old tabs so that a repeated call does not stack a second set.
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 16 dp in pixels; at density 2.0 this gives 32 px side padding and 16 px top and bottom
        // padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // A final copy of i, so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Even distribution gives each tab zero width and weight 1, so the tabs share the
            // strip's width equally; otherwise each tab is as wide as its title.
            if (distributeEvenly)
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            else
                tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the current page now, because onPageSelected fires only on later changes.
        tabStrip.select(pager.getCurrentItem());
    }

    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        /**
         * Indicator thickness of 3 dp, for example 6 px at density 2.0.
         */
        private final int height = (int) (3 * getResources().getDisplayMetrics().density);
        private int selected;

        TabStrip(Context context) {
            super(context);
            // Turns drawing back on, because a LinearLayout skips onDraw by default and the bar
            // would never be painted.
            setWillNotDraw(false);
        }

        void select(int position) {
            selected = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            // No bar is drawn when the selected index has no tab, for example before any tabs are
            // built, or when no colorizer is set.
            if (tab == null || colorizer == null)
                return;
            paint.setColor(colorizer.getIndicatorColor(selected));
            // The bar runs from the tab's left edge to its right edge, along the bottom height
            // pixels of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), paint);
        }
    }
}
