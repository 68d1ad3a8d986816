/*
 * Routes a click to the same OnClick method as its sibling listeners, with the base class
 * filtering out rapid repeat taps before doClick runs.
 */
package com.torbevel.pad.launcher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserInformationActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final UserInformationActivity$$ViewInjector injector;
  final UserInformationActivity target;

  UserInformationActivity$$ViewInjector$2(UserInformationActivity$$ViewInjector injector, UserInformationActivity activity)
  {
    this.injector = injector;
    target = activity;
  }

  @Override
  public void doClick(View view)
  {
    // OnClick receives the view itself and must branch on it, because every listener shares this
    // handler.
    target.OnClick(view);
  }
}
