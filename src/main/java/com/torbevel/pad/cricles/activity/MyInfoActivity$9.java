/*
 * Volley listener that parses a JSON reply into AttentionStatu and updates isAttention and
 * attentionImage, reversing the add listener. A res_code of 200 or 400 clears the flag and shows
 * the add image. Any other code, for example 500, restores the attended flag and the cancel image.
 * No toast is shown here.
 */
package com.torbevel.pad.cricles.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;
import com.torbevel.pad.utils.LogUtils;

class MyInfoActivity$9
  implements Response.Listener<String>
{
  final MyInfoActivity activity;

  MyInfoActivity$9(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  public void handleCancelAttentionResponse(String response)
  {
    LogUtils.debug("Debug_ChatActivity", "Del GetAttention:onResponse" + response);
    try
    {
      AttentionStatu statu = new Gson().fromJson(response, new MyInfoActivity$9$1(this).getType());
      // A null result, as Gson gives for an empty body, changes nothing.
      if (statu != null)
      {
        long resCode = statu.getRes_code();
        if (resCode == 200L)
        {
          this.activity.isAttention = false;
          this.activity.attentionImage.setImageResource(R.drawable.btn_nav_attent_add1);
        }
        else if (resCode == 400L)
        {
          // 400 gets the same handling as 200, leaving the user not attended.
          this.activity.isAttention = false;
          this.activity.attentionImage.setImageResource(R.drawable.btn_nav_attent_add1);
        }
        else
        {
          this.activity.isAttention = true;
          this.activity.attentionImage.setImageResource(R.drawable.btn_nav_attent_cancel1);
        }
      }
    }
    catch (Exception e)
    {
      // Malformed JSON is logged here and leaves the flag and image as they were.
      LogUtils.debug("Debug_ChatActivity", "Del GetAttention:error" + e);
    }
  }

  @Override
  public void onResponse(String response)
  {
    handleCancelAttentionResponse(response);
  }
}
