/*
 * Activity base that sends Volley requests tagged with itself, cancels all of them in onStop, and
 * routes request errors to a single VolleyErrorListener.
 */
package com.torbevel.pad.ui.activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.RequestManager;

public abstract class VolleyRequestBaseActivity extends BaseActivity
{
  VolleyErrorListener errorListener;
  
  public void initViews()
  {
  }

  public void initData()
  {
  }

  public void initActionBar()
  {
    super.initActionBar();
  }

  protected void onStop()
  {
    super.onStop();
    RequestManager.cancelAll(this);
  }

  protected void addRequest(Request<?> request)
  {
    RequestManager.addToRequestQueue(request, this);
  }

  protected void setErrorListener(final VolleyErrorListener errorListener)
  {
    this.errorListener = errorListener;
  }

  /**
   * The errorListener field is read when an error arrives, not when this method runs, so
   * setErrorListener must have been called by then; a later call replaces the target.
   */
  protected Response.ErrorListener createErrorListener()
  {
    return new Response.ErrorListener()
    {
      public void onErrorResponse(VolleyError volleyError)
      {
        errorListener.onError(volleyError);
      }
    };
  }
}
