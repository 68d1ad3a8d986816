/*
 * Success callback for the like toggle. It flips pendingFlag and sets imgTip to match before
 * reading the reply, then shows likeCount when that count is zero or more.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class NewsItemFragment$32 implements Response.Listener<JSONObject> {
    NewsItemFragment$32(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleLikeToggleResult(jsonObject);
    }

    final NewsItemFragment owner;

    public void handleLikeToggleResult(JSONObject jsonobject) {
        try {
            // The flag is flipped even when likeCount is missing, because the JSONException can
            // only be thrown after these two lines have run.
            this.owner.pendingFlag = !this.owner.pendingFlag;
            this.owner.imgTip.setChecked(this.owner.pendingFlag);
            int newsliked = jsonobject.getInt("likeCount");
            if (newsliked >= 0) {
                this.owner.txtTipNum.setText(newsliked + "");
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
