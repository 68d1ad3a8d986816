/*
 * This listener is attached to the tv_about label. After debouncing, each accepted click is
 * forwarded to the activity's OnClick, which opens the about screen for the current user.
 */
package com.torbevel.pad.launcher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserSetActivity$$ViewInjector$6 extends DebouncingOnClickListener {
  final UserSetActivity$$ViewInjector injector;
  final UserSetActivity activity;

  UserSetActivity$$ViewInjector$6(UserSetActivity$$ViewInjector injector, UserSetActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.OnClick(view);
  }
}
