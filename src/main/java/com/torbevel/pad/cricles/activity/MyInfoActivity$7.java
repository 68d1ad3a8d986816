/*
 * Volley error listener for the attention request. It sends the VolleyError to LogUtils and to the
 * Android error log with its stack trace. The activity's state and views stay as they were.
 */
package com.torbevel.pad.cricles.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class MyInfoActivity$7
  implements Response.ErrorListener
{
  final MyInfoActivity activity;

  MyInfoActivity$7(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    LogUtils.debug("Debug_ChatActivity", "Add GetAttention:volleyError" + error);
    Log.e("Debug_ChatActivity", error.getMessage(), error);
  }
}
