/*
 * Carries the full NickResponse type through Gson's TypeToken, so a JSON reply can be parsed into
 * that class.
 */
package com.torbevel.pad.cricles.adapter;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class MyCricleBaseAdapter$21 extends TypeToken<NickResponse> {

    final MyCricleBaseAdapter adapter;

    MyCricleBaseAdapter$21(MyCricleBaseAdapter myCricleBaseAdapter)
    {
        adapter = myCricleBaseAdapter;
    }
}
