/*
 * Contract that BaseActivity fulfils: a context getter and a network-connectivity check.
 */
package com.torbevel.pad.ui.activity;

import android.content.Context;

public abstract interface IBaseActivity
{
  public abstract Context getContext();

  public abstract boolean isNetworkAvailable(Context context);
}
