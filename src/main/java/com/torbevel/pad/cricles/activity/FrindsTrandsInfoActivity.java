/*
 * Shows one friends-circle post above its comment list and lets the user reply. onCreate reads the
 * post from the Intent and fills a list header with it through showPost. requestComments then
 * fetches the comments with the cloud access token and refills the list the adapter shows. Sending
 * goes through NetUtils.postComment. On success the comment count is raised here and, at the given
 * position, in MyCricleBaseFragment, and the comments are fetched again.
 */
package com.torbevel.pad.cricles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chatuidemo.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.cricles.adapter.FrindsTrandsAdapter;
import com.torbevel.pad.cricles.baseclass.FriendDynamicsData;
import com.torbevel.pad.cricles.baseclass.FrindsTrandsComments;
import com.torbevel.pad.cricles.fragment.MyCricleBaseFragment;
import com.torbevel.pad.cricles.netutils.NetUtils;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.number.NumberUtils;
import com.torbevel.pad.utils.volleyUtils.CDNGetImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A post of the friends circle with its comments, where the user can add a comment. Extras:
 * content (the post), type ("frist" shows up to three pictures, "second" one), postion (the
 * post's place in the friends' posts list, whose comment count is raised after a comment).
 */
public class FrindsTrandsInfoActivity extends Activity implements View.OnClickListener {

    private static final String COMMENTS_URL = "http://mobile.circles.example/v1/api/tidings/comments";

    private FriendDynamicsData content;
    /**
     * The post's position in the circle list, or -1 when the extra is missing; only 0 or more is
     * passed back to MyCricleBaseFragment.
     */
    private int postion;
    /**
     * The adapter holds this same list object, and requestComments clears and refills it in place,
     * so it must not be replaced with a new list.
     */
    private List<FrindsTrandsComments> comments;
    private FrindsTrandsAdapter adapter;
    private TextView commentNum;
    private EditText commentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frinds_trands_info);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        content = (FriendDynamicsData) intent.getSerializableExtra("content");
        postion = intent.getIntExtra("postion", -1);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send_comment).setOnClickListener(this);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        ListView listView = (ListView) findViewById(R.id.list);
        View header = LayoutInflater.from(this).inflate(R.layout.frinds_trands_info_header, listView, false);
        // Added as a non-selectable header, so tapping the post does nothing. On Android versions
        // before 4.4, headers must be added before setAdapter.
        listView.addHeaderView(header, null, false);
        // Any type other than "frist", including null, shows one picture.
        showPost(header, "frist".equals(type) ? 3 : 1);

        // Starts empty so the adapter can be set now and filled when the reply arrives.
        comments = new ArrayList<FrindsTrandsComments>();
        adapter = new FrindsTrandsAdapter(this, comments);
        listView.setAdapter(adapter);
        requestComments();
    }

    /**
     * Fills the header once from content; it needs content to be non-null, so a missing "content"
     * extra fails here.
     */
    private void showPost(View header, int maxImages) {
        ((TextView) header.findViewById(R.id.userName)).setText(content.getUserNickName());
        ((TextView) header.findViewById(R.id.time)).setText(DateUtils.getTimeDiff(content.getCreateTime(), content.getRes_date()));
        TextView title = (TextView) header.findViewById(R.id.title);
        // Only a null title hides the view; an empty title keeps a blank line.
        if (content.getTitle() != null) {
            title.setText(content.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        ImageView avatar = (ImageView) header.findViewById(R.id.avatar);
        String icon = content.getUserIcon();
        // A numeric icon picks one of the ten built-in avatars by index; for example, "3" shows
        // avatar_3, so the value must be 0 to 9.
        if (NumberUtils.isNumber(icon)) {
            avatar.setImageResource(AvatorRes.avatorC1[Integer.parseInt(icon)]);
        } else if (icon != null) {
            ImageLoader imageLoader = VUtils.getImageLoader(this);
            imageLoader.get("http://mobile.appserver.example" + icon,
                    ImageLoader.getImageListener(avatar, R.drawable.img_user_head, R.drawable.img_user_head));
        }
        ImageView sex = (ImageView) header.findViewById(R.id.sex);
        // Any gender text other than "male" or "female", including null, gets the neutral icon.
        if ("male".equals(content.getUserGender())) {
            sex.setImageResource(R.drawable.ic_sex_boy);
        } else if ("female".equals(content.getUserGender())) {
            sex.setImageResource(R.drawable.ic_sex_girl);
        } else {
            sex.setImageResource(R.drawable.ic_sex_other);
        }
        ((TextView) header.findViewById(R.id.btn_zan_num)).setText(content.getLikesCount() + "");
        commentNum = (TextView) header.findViewById(R.id.btn_comment_num);
        commentNum.setText(content.getCommentsCount() + "");

        // Slot i shows picture i only when the post has it and i is below maxImages; the other
        // slots are hidden. For example, with five pictures and type "second", only image1 shows.
        int[] imageIds = {R.id.image1, R.id.image2, R.id.image3};
        final List<String> imgs = content.getImgs();
        for (int i = 0; i < imageIds.length; i++) {
            ImageView image = (ImageView) header.findViewById(imageIds[i]);
            if (imgs != null && i < imgs.size() && i < maxImages) {
                // Stored names get a leading slash before CDNGetImage loads them, and the same
                // path is set as the view's tag.
                String path = "/" + imgs.get(i);
                image.setTag(path);
                CDNGetImage.loadImage(this, path, image, R.drawable.img_circle_fause);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FrindsTrandsInfoActivity.this, ImageShowActivityNew.class);
                        // The viewer gets the post's first three pictures as image0 to image2,
                        // including any the header hid under type "second".
                        for (int j = 0; j < imgs.size() && j < 3; j++) {
                            intent.putExtra("image" + j, "/" + imgs.get(j));
                        }
                        startActivity(intent);
                    }
                });
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }

    /** Loads the post's comments, newest first as the server gives them. */
    private void requestComments() {
        // resourceId is the post id, the same value postComment sends as resourceId.
        String url = COMMENTS_URL + "?resourceId=" + content.getId();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("Debug_FrindTrands", "comments:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only res_code 200 replaces the list; any other code, or a JSONException,
                    // leaves the comments shown as they were.
                    if (object.getInt("res_code") == 200) {
                        // The reply's server time is copied into each comment, in the same way the
                        // post carries its own res_date.
                        long resDate = object.getLong("res_date");
                        JSONArray datas = object.getJSONArray("datas");
                        List<FrindsTrandsComments> list = new Gson().fromJson(datas.toString(),
                                new TypeToken<List<FrindsTrandsComments>>() {
                                }.getType());
                        // Runs only after the array has been read and converted, so a reply that
                        // fails before this point keeps the old comments.
                        comments.clear();
                        for (FrindsTrandsComments comment : list) {
                            comment.setRes_date(resDate);
                            comments.add(comment);
                        }
                        // Needed because the list was changed in place; without it the ListView
                        // keeps showing the old rows.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    LogUtils.debug("Debug_FrindTrands", "comments:error" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.debug("Debug_FrindTrands", "comments:volleyError" + error);
            }
        }) {
            // Headers are built when Volley sends the request, so the token is read at that
            // moment, not when the request object is created.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
                return headers;
            }
        };
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Builds the comment JSON and posts it; the result only updates this screen through the
     * callback.
     */
    private void postComment(String text) {
        JSONObject params = new JSONObject();
        // Without a stored user, userId, userName and nickName are left out, and only type, post
        // id, device id and text are sent.
        NickResponseData user = NetUtils.getInstance().getUserMsg(this);
        try {
            if (user != null) {
                params.put("userId", user.getUserId());
                params.put("userName", user.getLoginname());
                params.put("nickName", user.getNickname());
            }
            params.put("type", "ugc");
            params.put("resourceId", content.getId());
            params.put("deviceId", SystemUtils.getDeviceId());
            params.put("content", text);
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with the fields added
            // before it.
            e.printStackTrace();
        }
        NetUtils.getInstance().postComment(params, new NetUtils.NetUtilsCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                commentEdit.setText("");
                // The count goes up by one locally rather than being read back from the server.
                // MyCricleBaseFragment gets the same new total so its list matches.
                content.setCommentsCount(content.getCommentsCount() + 1);
                commentNum.setText(content.getCommentsCount() + "");
                if (postion >= 0) {
                    MyCricleBaseFragment.updateCommentsCount(postion, content.getCommentsCount());
                }
                ToastUtil.showToastResource(FrindsTrandsInfoActivity.this, R.string.cricle_comment_success, Toast.LENGTH_SHORT);
                // Fetches again so the new comment appears in the server's list.
                requestComments();
            }

            @Override
            public void onFail() {
                ToastUtil.showToastResource(FrindsTrandsInfoActivity.this, R.string.cricle_comment_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_send_comment) {
            // The text is trimmed, so blank or whitespace-only input sends nothing.
            String text = commentEdit.getText().toString().trim();
            if (text.length() > 0) {
                postComment(text);
            }
        }
    }
}
