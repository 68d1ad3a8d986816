/*
 * Volley listener that parses a JSON reply into AttentionStatu and sets the activity's isAttention
 * flag and attentionImage from res_code. Codes 200 and 405 both count as attended, show the cancel
 * image and a success toast. A null parse result leaves everything unchanged.
 */
package com.torbevel.pad.cricles.activity;

import android.widget.Toast;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;

class MyInfoActivity$6
  implements Response.Listener<String>
{
  final MyInfoActivity activity;

  MyInfoActivity$6(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  public void handleAttentionResponse(String response)
  {
    LogUtils.debug("Debug_ChatActivity", "Add GetAttention:onResponse" + response);
    try
    {
      // Gson returns null here for an empty body, which skips every update below.
      AttentionStatu statu = new Gson().fromJson(response, new MyInfoActivity$6$1(this).getType());
      if (statu != null)
      {
        long resCode = statu.getRes_code();
        if (resCode == 200L)
        {
          this.activity.isAttention = true;
          this.activity.attentionImage.setImageResource(R.drawable.btn_nav_attent_cancel1);
          ToastUtil.showToast(this.activity, "关注成功", Toast.LENGTH_SHORT);
        }
        else if (resCode == 405L)
        {
          // 405 is treated exactly like 200, with the same flag, image and toast.
          this.activity.isAttention = true;
          this.activity.attentionImage.setImageResource(R.drawable.btn_nav_attent_cancel1);
          ToastUtil.showToast(this.activity, "关注成功", Toast.LENGTH_SHORT);
        }
        else
        {
          // Any other code, for example 500, sets not attended and shows the add image without a
          // toast.
          this.activity.isAttention = false;
          this.activity.attentionImage.setImageResource(R.drawable.btn_nav_attent_add1);
        }
      }
    }
    catch (Exception e)
    {
      // Malformed JSON lands here, is logged, and leaves the flag and image as they were.
      LogUtils.debug("Debug_ChatActivity", "Add GetAttention:error" + e);
    }
  }

  @Override
  public void onResponse(String response)
  {
    handleAttentionResponse(response);
  }
}
