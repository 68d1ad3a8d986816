/*
 * Gson type token for AttentionStatu, created inside the listener below to give fromJson its
 * target type.
 */
package com.torbevel.pad.cricles.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;

class MyInfoActivity$6$1 extends TypeToken<AttentionStatu>
{
  final MyInfoActivity$6 listener;

  MyInfoActivity$6$1(MyInfoActivity$6 listener)
  {
    this.listener = listener;
  }
}
