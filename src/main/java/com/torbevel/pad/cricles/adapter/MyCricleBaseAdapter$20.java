/*
 * Sends a like request for the entry at the captured position through NetUtils.instance.postZan.
 * It keeps the RadioButton and count TextView so that the callback it builds,
 * MyCricleBaseAdapter$20$1, can update them once the reply arrives.
 */
package com.torbevel.pad.cricles.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

import com.torbevel.pad.cricles.netutils.NetUtils;

class MyCricleBaseAdapter$20 implements Runnable {

    final  MyCricleBaseAdapter adapter;

    final  int position;

    final RadioButton button;

    final TextView view;

    MyCricleBaseAdapter$20( MyCricleBaseAdapter myCricleBaseAdapter, int itemPosition, RadioButton radioButton, TextView textView)
    {
        adapter = myCricleBaseAdapter;
        position = itemPosition;
        button = radioButton;
        view = textView;
    }

    @Override
    public void run()
    {
        // The entry id goes through StringBuilder, so a numeric id 42 is sent as "42". The user id
        // comes from adapter.requestBody, while deviceid and nickname come from the liked entry.
        NetUtils.instance.postZan("http://mobile.example/v1/api/like", position, (new StringBuilder()).append(MyCricleBaseAdapter.dynamicsList.get(position).getId()).toString(), adapter.requestBody
                .getUserId(), MyCricleBaseAdapter.dynamicsList.get(position).getDeviceid(), MyCricleBaseAdapter.dynamicsList.get(position).getUserNickName(), new MyCricleBaseAdapter$20$1(this));
    }
}
