/*
 * Gson type token for NickResponse; the subclass captures the generic type so getType() can go to
 * fromJson.
 */
package com.torbevel.pad.cricles.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class MyInfoActivity$3 extends TypeToken<NickResponse>
{
  final MyInfoActivity activity;

  MyInfoActivity$3(MyInfoActivity activity)
  {
    this.activity = activity;
  }
}
