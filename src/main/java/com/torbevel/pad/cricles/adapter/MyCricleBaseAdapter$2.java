/*
 * Opens MyInfoActivity for the author of the tapped entry, copying the author's user id, icon,
 * device id, nickname and gender from the shared dynamicsList into the intent.
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Intent;
import android.view.View;

import com.torbevel.pad.cricles.activity.MyInfoActivity;

class MyCricleBaseAdapter$2 implements View.OnClickListener {

    final  MyCricleBaseAdapter adapter;

    final  int position;

    MyCricleBaseAdapter$2( MyCricleBaseAdapter myCricleBaseAdapter, int itemPosition)
    {
        adapter = myCricleBaseAdapter;
        position = itemPosition;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, MyInfoActivity.class);
        // A null slot still starts the activity, only without extras; a position outside the list
        // throws instead.
        if (MyCricleBaseAdapter.dynamicsList.get(position) != null)
        {
            intent.putExtra("userId", MyCricleBaseAdapter.dynamicsList.get(position).getUserId());
            intent.putExtra("userIcon", MyCricleBaseAdapter.dynamicsList.get(position).getUserIcon());
            intent.putExtra("deviceid", MyCricleBaseAdapter.dynamicsList.get(position).getDeviceid());
            intent.putExtra("userNickName", MyCricleBaseAdapter.dynamicsList.get(position).getUserNickName());
            // The gender goes under the key "sex", unlike the other extras, which are named after
            // their getters.
            intent.putExtra("sex", MyCricleBaseAdapter.dynamicsList.get(position).getUserGender());
        }
        adapter.context.startActivity(intent);
    }
}
