package com.torbevel.pad.cricles.activity;

import android.view.View;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.cricles.netutils.NetUtils;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.UserHeadUtil;

/**
 * Fills in the profile header from the nickname response; errors are ignored.
 */
class MyInfoActivity$4
  implements NetUtils.RefreshView
{
  final MyInfoActivity activity;

  MyInfoActivity$4(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(NickResponseData data)
  {
    if (data != null)
    {
      this.activity.nickname = data.getNickname();
      String loginName = data.getLoginname();
      this.activity.gender = data.getGender();
      String serverIcon = data.getIcon();
      // For another user's profile the server icon is used as it is.
      String icon = serverIcon;
      // for the own profile a locally stored icon takes precedence
      if ((this.activity.isMine) && ((icon = this.activity.preferences.getString("user_icon", null)) == null))
        icon = serverIcon;
      if (icon != null)
      {
        // A value with "http" is a full image URL. A value with a slash but no "http" is a relative
        // path on the server. Any other value is parsed as an index into the built-in avatar table,
        // so a value that is not numeric will throw.
        if (icon.contains("http"))
          this.activity.imageLoader.get(icon, ImageLoader.getImageListener(this.activity.headImage, R.drawable.img_comment_user, R.drawable.img_comment_user));
        else if ((icon.contains("/")) && (!icon.contains("http")))
          this.activity.imageLoader.get("http://mobile.server.example" + icon, ImageLoader.getImageListener(this.activity.headImage, R.drawable.img_comment_user, R.drawable.img_comment_user));
        else
          this.activity.headImage.setImageResource(AvatorRes.avatorC3[Integer.parseInt(icon)]);
      }
      else
      {
        // The default drawable is set right after the loader call, so it shows at once.
        UserHeadUtil.loadUserHead(this.activity.headImage, true);
        this.activity.headImage.setImageResource(R.drawable.img_user_head);
      }
      // The nickname is used first, then the login name, then the placeholder label.
      if ((this.activity.nickname != null) && (this.activity.nickname.length() > 0))
        this.activity.nameText.setText(this.activity.nickname);
      else if ((loginName != null) && (loginName.length() > 0))
        this.activity.nameText.setText(loginName);
      else
        this.activity.nameText.setText("用户名");
      if (this.activity.gender != null)
      {
        if (this.activity.gender.equals("male"))
          this.activity.genderImage.setImageResource(R.drawable.ic_sex_boy);
        else if (this.activity.gender.equals("female"))
          this.activity.genderImage.setImageResource(R.drawable.ic_sex_girl);
        else
          this.activity.genderImage.setImageResource(R.drawable.ic_sex_other);
        // The gender icon is made visible only when a gender is present.
        this.activity.genderImage.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onError(VolleyError error)
  {
  }
}
