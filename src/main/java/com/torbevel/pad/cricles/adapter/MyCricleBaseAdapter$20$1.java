/*
 * Receives the result of a like request made by the enclosing Runnable and applies it to the same
 * list entry and row widgets. It stores the new like count, flips the entry's isLike flag between
 * 0 and 1, sets the button's checked state to match and shows a short toast. Finally it writes the
 * entry back and shows the returned count in the TextView.
 */
package com.torbevel.pad.cricles.adapter;

import android.widget.Toast;
import com.torbevel.pad.cricles.baseclass.FriendDynamicsData;
import com.torbevel.pad.cricles.baseclass.ZanClass;
import com.torbevel.pad.cricles.netutils.NetUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;

class MyCricleBaseAdapter$20$1 implements NetUtils.OnSetZanViewListener {

    final  MyCricleBaseAdapter$20 parent;
    MyCricleBaseAdapter$20$1( MyCricleBaseAdapter$20 task)
    {
        parent = task;
    }

    @Override
    public void onZanResult(ZanClass zanClass, int position)
    {
        // The entry is found by the Runnable's captured position, not by the position argument
        // passed to this callback.
        FriendDynamicsData dynamicsData = MyCricleBaseAdapter.dynamicsList.get(parent.position);
        // The stored count is only replaced when the reply has one; a count that is not a decimal
        // integer makes Integer.valueOf throw.
        if (zanClass.getLikeCount() != null)
        {
        	dynamicsData.setLikesCount(Integer.valueOf(zanClass.getLikeCount()));
        }
        LogUtils.debug("Debug_setlist", (new StringBuilder("adapter.list:")).append(MyCricleBaseAdapter.dynamicsList.get(parent.position).toString()).toString());
        // Toggle rule: a flag of 0 becomes 1 with the button checked, 1 becomes 0 with it
        // unchecked; any other value leaves the flag, button and toast untouched.
        if (MyCricleBaseAdapter.dynamicsList.get(parent.position).getIsLike() == 0)
        {
            dynamicsData.setIsLike(1);
            parent.button.setChecked(true);
            ToastUtil.showToast(parent.adapter.context, "\u70B9\u8D5E\u6210\u529F", Toast.LENGTH_SHORT);
        } else if (MyCricleBaseAdapter.dynamicsList.get(parent.position).getIsLike() == 1)
        {
            dynamicsData.setIsLike(0);
            parent.button.setChecked(false);
            ToastUtil.showToast(parent.adapter.context, "\u70B9\u8D5E\u5DF2\u53D6\u6D88", Toast.LENGTH_SHORT);
        }
        // dynamicsData is the object already stored at this index, so this set puts the same
        // reference back.
        MyCricleBaseAdapter.dynamicsList.set(parent.position, dynamicsData);
        // The TextView gets the reply's count string even when it was null and the stored count
        // was therefore left unchanged.
        parent.view.setText(zanClass.getLikeCount());
    }
}
