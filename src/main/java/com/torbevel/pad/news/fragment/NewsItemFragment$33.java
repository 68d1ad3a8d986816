/*
 * Error callback reporting failure only through a short "try again later" toast from the
 * fragment's activity. No fragment field is changed.
 */
package com.torbevel.pad.news.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.ToastUtil;

class NewsItemFragment$33 implements Response.ErrorListener {
    NewsItemFragment$33(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.showToast(this.owner.getActivity(), "失败了，请稍后重试", Toast.LENGTH_SHORT);
    }

    final NewsItemFragment owner;
}
