/*
 * Gson type token for AttentionStatu, created by the cancel-response listener to parse its reply.
 */
package com.torbevel.pad.cricles.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;

class MyInfoActivity$9$1 extends TypeToken<AttentionStatu>
{
  final MyInfoActivity$9 listener;

  MyInfoActivity$9$1(MyInfoActivity$9 listener)
  {
    this.listener = listener;
  }
}
