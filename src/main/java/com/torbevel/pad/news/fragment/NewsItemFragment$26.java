/*
 * Handles the JSON reply after a comment is posted. A ret_code of 70013 takes the success path: a
 * toast, then the edit box is emptied and unfocused and the comment list is requested again with
 * "0" and "300". After that the input layout is hidden and the soft keyboard closed. Any other
 * code shows a failure toast.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.torbevel.pad.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class NewsItemFragment$26 implements Response.Listener<JSONObject> {
    NewsItemFragment$26(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        handleCommentResult(jsonobject);
    }

    final NewsItemFragment owner;

    public void handleCommentResult(JSONObject jsonobject) {
        try {
            // A reply without an integer ret_code throws JSONException, which is only printed, so
            // the user gets no toast at all.
            int i = jsonobject.getInt("ret_code");
            if (i == 70013) {
                ToastUtil.showToast(this.owner.getActivity(), "评论成功", Toast.LENGTH_SHORT);
                this.owner.commentEdit.setText("");
                this.owner.commentEdit.setFocusable(false);
                // After a successful post the list is fetched again from the server rather than
                // having the new comment inserted locally.
                this.owner.requestComments(String.valueOf(this.owner.newsBean.getId()), "0", "300");
                this.owner.commentEditLayout.setVisibility(View.GONE);
                //隐藏键盘
                this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.commentEdit.getWindowToken(), 0);

            } else {
                ToastUtil.showToast(this.owner.getActivity(), "评论失败", Toast.LENGTH_SHORT);
            }
            return;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return;
    }
}
