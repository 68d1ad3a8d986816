/*
 * Opens ChatActivity1 with the author of the tapped entry, identified by that entry's deviceid,
 * and adds the nickname and icon when they are known. No chat is opened when either device id is
 * missing or when both are equal.
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity1;

class MyCricleBaseAdapter$19 implements View.OnClickListener {

    final  MyCricleBaseAdapter adapter;

    final  int position;

    MyCricleBaseAdapter$19( MyCricleBaseAdapter myCricleBaseAdapter, int itemPosition)
    {
        adapter = myCricleBaseAdapter;
        position = itemPosition;
    }

    @Override
    public void onClick(View v)
    {
        MyCricleBaseAdapter.dynamicsList.get(position).getUserId();
        String userIcon = MyCricleBaseAdapter.dynamicsList.get(position).getUserIcon();
        String deviceid = MyCricleBaseAdapter.dynamicsList.get(position).getDeviceid();
        String userNickName = MyCricleBaseAdapter.dynamicsList.get(position).getUserNickName();
        MyCricleBaseAdapter.dynamicsList.get(position).getUserGender();
        // Only open a chat with someone other than this device's own user
        if (deviceid != null && adapter.requestBody.getDeviceId() != null && !deviceid.equals(adapter.requestBody.getDeviceId())) {
        	Intent intent = new Intent(adapter.context, ChatActivity1.class);
            // The chat partner is keyed by deviceid, not by userId, and chatFromWhat is always 0
            // from this listener.
            intent.putExtra("userId", deviceid);
            intent.putExtra("chatFromWhat", 0);
            // Nickname and icon are only added when non-null, so the chat screen must handle their
            // absence; note the icon key is "usrIcon".
            if (userNickName != null) {
                intent.putExtra("nickName", userNickName);
            }
            if (userIcon != null) {
                intent.putExtra("usrIcon", userIcon);
            }
            adapter.context.startActivity(intent);
        }
    }
}
