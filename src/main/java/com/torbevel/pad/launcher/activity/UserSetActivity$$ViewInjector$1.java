/*
 * Seven nearly identical click listeners are bound to the settings views, and this one is attached
 * to the no-image switch. Its debouncing base class filters out rapid repeat clicks and then calls
 * doClick, which forwards the view to the activity's OnClick.
 */
package com.torbevel.pad.launcher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserSetActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final UserSetActivity$$ViewInjector injector;
  final UserSetActivity activity;

  UserSetActivity$$ViewInjector$1(UserSetActivity$$ViewInjector injector, UserSetActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The call goes to the capitalised OnClick, not onClick, so it reaches the settings switch
    // rather than the rating-dialog handler.
    activity.OnClick(view);
  }
}
