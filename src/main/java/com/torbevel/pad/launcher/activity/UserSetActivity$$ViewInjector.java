/*
 * Binds the settings layout's views to the activity's fields and attaches the seven debouncing
 * click listeners. inject must run after the layout is set, because every lookup is required.
 * reset clears the fields again.
 */
package com.torbevel.pad.launcher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbevel.pad.R;
import com.torbevel.pad.ui.views.SlideSwitch;

public class UserSetActivity$$ViewInjector<T extends UserSetActivity> implements ButterKnife.Injector<T> {
  /**
   * For each id, the view is looked up as required and cast into its field. If it is clickable,
   * one listener class is attached, in the order $1 to $7. A missing id or wrong type makes the
   * finder throw, using the quoted text to name the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for every lookup, so each setOnClickListener call applies to the
    // view found just before it.
    view = finder.findRequiredView(source, R.id.slideSwitch_noImg, "field 'slideSwitchNoImg' and method 'OnClick'");
    target.slideSwitchNoImg = finder.castView(view, R.id.slideSwitch_noImg, "field 'slideSwitchNoImg'");
    view.setOnClickListener(new UserSetActivity$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.tv_noImg, "field 'tvNoImg' and method 'OnClick'");
    target.tvNoImg = finder.castView(view, R.id.tv_noImg, "field 'tvNoImg'");
    view.setOnClickListener(new UserSetActivity$$ViewInjector$2(this, target));
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'OnClick'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
    view.setOnClickListener(new UserSetActivity$$ViewInjector$3(this, target));
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'OnClick'");
    target.tvUpdate = finder.castView(view, R.id.tv_update, "field 'tvUpdate'");
    view.setOnClickListener(new UserSetActivity$$ViewInjector$4(this, target));
    view = finder.findRequiredView(source, R.id.tv_pingfen, "field 'tvPingfen' and method 'OnClick'");
    target.tvPingfen = finder.castView(view, R.id.tv_pingfen, "field 'tvPingfen'");
    view.setOnClickListener(new UserSetActivity$$ViewInjector$5(this, target));
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'OnClick'");
    target.tvAbout = finder.castView(view, R.id.tv_about, "field 'tvAbout'");
    view.setOnClickListener(new UserSetActivity$$ViewInjector$6(this, target));
    // The cache-size label only displays text, so it gets a field but no listener.
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSie'");
    target.tvCacheSie = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSie'");
    view = finder.findRequiredView(source, R.id.tv_findapp, "field 'tvFindapp' and method 'OnClick'");
    target.tvFindapp = finder.castView(view, R.id.tv_findapp, "field 'tvFindapp'");
    view.setOnClickListener(new UserSetActivity$$ViewInjector$7(this, target));
  }

  /**
   * Nulls all eight fields so the activity stops holding the views. Listeners already attached to
   * the views stay in place.
   */
  @Override public void reset(T target) {
    target.slideSwitchNoImg = null;
    target.tvNoImg = null;
    target.tvClear = null;
    target.tvUpdate = null;
    target.tvPingfen = null;
    target.tvAbout = null;
    target.tvCacheSie = null;
    target.tvFindapp = null;
  }
}
