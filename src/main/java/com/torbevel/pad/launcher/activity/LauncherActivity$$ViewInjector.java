/*
 * Binds ten views of a LauncherActivity layout to the activity's fields, and clears them again.
 * inject looks up each view by resource id in the given source through the ButterKnife Finder,
 * then casts it to the field's type. Because findRequiredView is used, a view missing from the
 * layout fails the binding, and the error names the quoted field. reset sets the same ten fields
 * to null so the activity stops holding the views. inject needs the layout to be in place first,
 * and reset undoes it field for field.
 */
package com.torbevel.pad.launcher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torbevel.pad.R;

public class LauncherActivity$$ViewInjector<T extends LauncherActivity> implements ButterKnife.Injector<T> {

  /**
   * Each binding takes two steps: findRequiredView fetches the view and castView converts it to
   * the declared field type, and both pass the description string for any error message.
   */
  public void inject(ButterKnife.Finder finder, T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_restart, "field 'layoutRestart'");
    t.layoutRestart = finder.castView(view, R.id.layout_restart, "field 'layoutRestart'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    t.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.actionbar_search, "field 'actionbarSearch'");
    t.actionbarSearch = finder.castView(view, R.id.actionbar_search, "field 'actionbarSearch'");
    view = finder.findRequiredView(source, R.id.actionbar_history, "field 'actionbarHistory'");
    t.actionbarHistory = finder.castView(view, R.id.actionbar_history, "field 'actionbarHistory'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
    t.contentFrame = finder.castView(view, R.id.content_frame, "field 'contentFrame'");
    view = finder.findRequiredView(source, R.id.content_tab, "field 'contentTab'");
    t.contentTab = finder.castView(view, R.id.content_tab, "field 'contentTab'");
    // The layout_content id is stored in the llUsingAmount field; the description string follows
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.layout_content, "field 'llUsingAmount'");
    t.llUsingAmount = finder.castView(view, R.id.layout_content, "field 'llUsingAmount'");
    view = finder.findRequiredView(source, R.id.actionbar_center, "field 'actionbarCenter'");
    t.actionbarCenter = finder.castView(view, R.id.actionbar_center, "field 'actionbarCenter'");
    view = finder.findRequiredView(source, R.id.tv_pass, "field 'tvPass'");
    t.tvPass = finder.castView(view, R.id.tv_pass, "field 'tvPass'");
    view = finder.findRequiredView(source, R.id.ll_pass, "field 'llPass'");
    t.llPass = finder.castView(view, R.id.ll_pass, "field 'llPass'");
  }

  public void reset(T t) {
    t.layoutRestart = null;
    t.actionbarTitle = null;
    t.actionbarSearch = null;
    t.actionbarHistory = null;
    t.contentFrame = null;
    t.contentTab = null;
    t.llUsingAmount = null;
    t.actionbarCenter = null;
    t.tvPass = null;
    t.llPass = null;
  }
}
