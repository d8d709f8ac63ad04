/*
 * Connects MainActivity's pager, tab strip and coordinator layout to their fields. bind finds each
 * required view by id and casts it to the field type, and unbind sets the same three fields back
 * to null. No click handlers are attached.
 */
package it.evlevio.appiren.view;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.fragment.basic.SlidingTabLayout;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.clView, "field 'clView'");
    target.clView = finder.castView(view, R.id.clView, "field 'clView'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mTabs = null;
    target.clView = null;
  }
}
