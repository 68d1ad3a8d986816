/*
 * Success callback for the favorite request. It ignores the reply body, always shows a "favorited"
 * toast, clears the comment edit box and hides the soft keyboard using that box's window token.
 */
package com.torbevel.pad.news.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.torbevel.pad.utils.ToastUtil;

import org.json.JSONObject;

class NewsItemFragment$29 implements Response.Listener<JSONObject> {
    NewsItemFragment$29(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleFavoriteResult(jsonObject);
    }

    final NewsItemFragment owner;

    /**
     * Any JSON reply counts as success here, since Volley sends failed requests to the error
     * listener instead.
     */
    public void handleFavoriteResult(JSONObject jsonobject) {
        ToastUtil.showToast(this.owner.getActivity(), "收藏成功", Toast.LENGTH_SHORT);
        this.owner.commentEdit.setText("");
        //隐藏键盘
        this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.commentEdit.getWindowToken(), 0);
    }
}
