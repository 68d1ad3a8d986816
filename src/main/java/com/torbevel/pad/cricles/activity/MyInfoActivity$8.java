/*
 * StringRequest that sends fromUserId and toUserId, plus type fixed to device, with the method and
 * URL the caller passes. Volley calls getHeaders and getParams while sending. The parameters go
 * into the body only for methods that carry one, such as POST.
 */
package com.torbevel.pad.cricles.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

class MyInfoActivity$8 extends StringRequest
{
  final MyInfoActivity activity;
  final String fromUserId;
  final String toUserId;

  MyInfoActivity$8(MyInfoActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String fromUserId, String toUserId)
  {
    super(method, url, listener, errorListener);
    this.activity = activity;
    this.fromUserId = fromUserId;
    this.toUserId = toUserId;
  }

  @Override
  public Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap headers = new HashMap();
    // The access token is read on each call, so a token refreshed after construction is still the
    // one sent.
    headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
    return headers;
  }

  @Override
  protected Map<String, String> getParams()
    throws AuthFailureError
  {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("fromUserId", this.fromUserId);
    params.put("toUserId", this.toUserId);
    params.put("type", "device");
    return params;
  }
}
