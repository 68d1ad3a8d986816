/*
 * Callback for a failed Volley request, reached through
 * VolleyRequestBaseActivity.createErrorListener.
 */
package com.torbevel.pad.ui.activity;

import com.android.volley.VolleyError;

public abstract interface VolleyErrorListener
{
  public abstract void onError(VolleyError error);
}
