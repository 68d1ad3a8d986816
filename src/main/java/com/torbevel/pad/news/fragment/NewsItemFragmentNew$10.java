/*
 * Volley multipart request that uploads the recorded voice file along with a bearer-token header.
 * getFiles builds a File from the recorder's current output path each time it is called, so the
 * recorder must still point at the finished recording when the request runs.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.utils.volleyUtils.MultiPartStringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class NewsItemFragmentNew$10 extends MultiPartStringRequest {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$10(NewsItemFragmentNew newsItemFragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    fragment = newsItemFragment;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // Only this one header is returned, and the token is read from CloudToken at call time rather
    // than when the request is created.
    HashMap headers = new HashMap();
    headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
    return headers;
  }

  @Override
  public Map<String, File> getFiles() {
    HashMap files = new HashMap();
    // The part name "file" is the form field under which the recording is sent.
    files.put("file", new File(fragment.voiceRecoder.getOutputPath()));
    return files;
  }
}
