/*
 * Plain Volley string request using the three-argument constructor, which sends GET, and adds no
 * headers or parameters.
 */
package com.torbevel.pad.cricles.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class MyInfoActivity$17 extends StringRequest
{
  final MyInfoActivity activity;

  MyInfoActivity$17(MyInfoActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener)
  {
    super(url, listener, errorListener);
    this.activity = activity;
  }
}
