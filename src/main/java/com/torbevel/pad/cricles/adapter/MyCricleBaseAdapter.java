/*
 * Binds friend-feed posts to list rows of three kinds: multi-image posts ("frist"), single-image
 * posts ("second") and a hint row ("title_intent") that removes itself about two seconds after it
 * is shown. The constructor sets up the image caches and calls fillRequestBody to store the
 * current user's id, name, icon and device id. getView then compares each post's device id with
 * that value to hide the private-message button on the user's own posts. Row views are recycled
 * through holders kept in each view's tag. Click listeners re-read the static dynamicsList by
 * position, and the like button calls updateLikeStatus, which edits the post in place.
 */
package com.torbevel.pad.cricles.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.chatuidemo.activity.ChatActivity1;
import com.easemob.chatuidemo.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.cricles.activity.FrindsTrandsInfoActivity;
import com.torbevel.pad.cricles.activity.ImageShowActivityNew;
import com.torbevel.pad.cricles.activity.MyInfoActivity;
import com.torbevel.pad.cricles.baseclass.FriendDynamicsData;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.news.baseclass.RequestBody;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.number.NumberUtils;
import com.torbevel.pad.utils.volleyUtils.CDNGetImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyCricleBaseAdapter extends BaseAdapter {
    /**
     * Static, so one list is shared by every instance. Each constructor replaces it with the list
     * it is given. The delayed handler, getView and every click listener read it at the moment
     * they run, not from a copy taken when the row was bound.
     */
    public static List<FriendDynamicsData> dynamicsList = null;
    private static ImageLoader sharedImageLoader;
    /**
     * Static loader taken from VUtils on first construction and reused by later instances; getView
     * uses it to fetch avatars whose icon value is not a number.
     */
    public static ImageLoader imageLoader;
    /**
     * Set from BitmapCache.getInstance() only while still null, so all instances keep the same
     * cache.
     */
    private static BitmapCache bitmapCache;
    Context context = null;
    private RequestQueue requestQueue;
    private String nickName = null;
    /**
     * Filled by fillRequestBody in the constructor. getView reads only its device id, comparing it
     * with each post's device id to decide whether the private-message button shows.
     */
    RequestBody requestBody;
    private SharedPreferences prefs;
    /**
     * Set to "/" at the start of each getView call that has a non-null entry and prefixed to every
     * image path, so "pics/a.jpg" becomes "/pics/a.jpg"; image click listeners read it when
     * tapped.
     */
    String pathSeparator;
    private FriendDynamicsData dynamic;
    /**
     * Scratch value shared by every row: each bind overwrites it from the post's isLike just
     * before setting the like marker.
     */
    private boolean liked;
    /**
     * new Handler() binds to the Looper of the thread that builds the adapter, so the adapter must
     * be constructed on a thread with a Looper, normally the main thread, for the delayed removal
     * to run there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // The message contents are not read; the handler acts on whatever sits at index 0 when
            // it fires. Each bind of the hint row queues another message, so later messages find a
            // normal post at index 0 and do nothing. The null and size checks keep an emptied list
            // from throwing.
            if (dynamicsList != null && dynamicsList.size() > 0 && dynamicsList.get(0) != null && dynamicsList.get(0).getItem_type().equals("title_intent")) {
                dynamicsList.remove(0);
                MyCricleBaseAdapter.this.notifyDataSetChanged();
            }
        }
    };

    /**
     * The context must be an Activity because updateLikeStatus casts it. The list passed in
     * becomes the static dynamicsList shared with other instances.
     */
    public MyCricleBaseAdapter(Context context, List<FriendDynamicsData> dys) {
        this.context = context;
        this.dynamicsList = dys;
        if (bitmapCache == null) {
            bitmapCache = BitmapCache.getInstance();
        }
        // requestQueue is an instance field and is always null at this point, so every adapter
        // gets its own new Volley queue.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(context);
        }
        if (imageLoader == null) {
            imageLoader = VUtils.getImageLoader(context);
        }
        // Created before fillRequestBody writes into it; getView's device-id checks depend on it
        // being filled here.
        requestBody = new RequestBody();
        // 填充请求对象
        fillRequestBody();

    }

    @Override
    public int getItemViewType(int pos) {
        // Maps "frist" and any unknown type to 0, "second" to 1 and "title_intent" to -1; with a
        // null list every position reports 0. AdapterView treats -1 as its ignore type, so hint
        // rows are kept out of view recycling. Types 0 and 1 make a recycled row match its layout,
        // which keeps the holder casts in getView valid.
        int ret = 0;
        if (dynamicsList != null) {
            String type = dynamicsList.get(pos).getItem_type();
            LogUtils.debug("Debug_memery", "getItemViewType:" + type);
            if (type.equals("frist")) {
                ret = 0;
                LogUtils.debug("Debug_memery", "getItemViewType:ret:" + ret);
            } else if (type.equals("second")) {
                ret = 1;
            } else if (type.equals("title_intent")) {
                ret = -1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        int ret = 0;
        if (dynamicsList != null) {
            ret = dynamicsList.size();
        }
        LogUtils.debug("Debug_adapter", "getCount:" + ret);
        return ret;
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        if (dynamicsList != null) {
            ret = dynamicsList.get(position);
        }
        LogUtils.debug("Debug_adapter", "getItem:" + ret);
        return ret;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the hint row at index 0 is removed;
        // hasStableIds keeps BaseAdapter's default of false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts from the recycled view; each branch inflates only when it is null. getView
        // returns null for a null list, a null entry, or an item type other than the three
        // handled.
        View ret = convertView;
        if (dynamicsList != null && dynamicsList.get(position) != null) {
            pathSeparator = "/";
            String itemType = dynamicsList.get(position).getItem_type();

            LogUtils.debug("Debug_MycricleBaseAdapter", dynamicsList.get(position) + "|" + itemType);

            // Multi-image posts. A recycled row passed in here already has the "frist" layout,
            // because getItemViewType gives it type 0.
            if (itemType.equals("frist")) {
                if (ret == null) {
                    ret = LayoutInflater.from(context).inflate(R.layout.cicle_base_frist_item, parent, false);
                    LogUtils.debug("Debug_memery", "ret:" + ret);
                }
                // The holder lives in the view's tag. A recycled row already carries one and skips
                // the findViewById lookups; a fresh row gets one built and attached.
                ViewHoder holder = (ViewHoder) ret.getTag();
                if (holder == null) {
                    holder = new ViewHoder();
                    holder.avatar = (CircleImageView) ret.findViewById(R.id.avatar);
                    holder.userName = (TextView) ret.findViewById(R.id.userName);
                    holder.sex = (CircleImageView) ret.findViewById(R.id.sex);
                    holder.content = (TextView) ret.findViewById(R.id.cicle_frist_content);
                    holder.image1 = (ImageView) ret.findViewById(R.id.cicle_frist_image1);
                    holder.image2 = (ImageView) ret.findViewById(R.id.cicle_frist_image2);
                    holder.image3 = (ImageView) ret.findViewById(R.id.cicle_frist_image3);
                    holder.zanButton = (LinearLayout) ret.findViewById(R.id.btn_zan);
                    holder.commentButton = (LinearLayout) ret.findViewById(R.id.btn_comment);
                    holder.letterButton = (LinearLayout) ret.findViewById(R.id.btn_letter);
                    holder.addCommentButton = (LinearLayout) ret.findViewById(R.id.btn_add_comment);
                    holder.zanNum = (TextView) ret.findViewById(R.id.btn_zan_num);
                    holder.commentNum = (TextView) ret.findViewById(R.id.btn_comment_num);
                    holder.imagesLayout = (LinearLayout) ret.findViewById(R.id.imagesLinearLayout);
                    holder.titleContainer = (LinearLayout) ret.findViewById(R.id.title_contioner);
                    holder.time = (TextView) ret.findViewById(R.id.time);
                    holder.circleTip = (RadioButton) ret.findViewById(R.id.circle_adapter_tip);
                    holder.markClick = (LinearLayout) ret.findViewById(R.id.mark_click);
                    ret.setTag(holder);

                }
                // The label comes from the gap between getCreateTime and getRes_date. When
                // getTimeDiff returns null, the recycled row keeps its previous text.
                long createTime = dynamicsList.get(position).getCreateTime();
                long curTime = dynamicsList.get(position).getRes_date();
                String time = DateUtils.getTimeDiff(createTime, curTime);

                if (time != null) {
                    holder.time.setText(time);
                }
                // Any non-zero isLike counts as liked here; for example, 2 shows the marker
                // checked.
                int isLike = dynamicsList.get(position).getIsLike();
                if (isLike == 0) {
                    liked = false;
                } else {
                    liked = true;
                }
                holder.circleTip.setChecked(liked);
                String userIcon = dynamicsList.get(position).getUserIcon();
                String userDeviceto = dynamicsList.get(position).getDeviceid();
                String userNick = dynamicsList.get(position).getUserNickName();
                String userGender = dynamicsList.get(position).getUserGender();
                // Listeners capture position and look the post up again on click. They therefore
                // act on whichever entry sits at that index when tapped, which is the bound post
                // only if the list has not shifted.
                holder.avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId = dynamicsList.get(position).getUserId();
                        String userIcon = dynamicsList.get(position).getUserIcon();
                        String deviceId = dynamicsList.get(position).getDeviceid();
                        String userNickName = dynamicsList.get(position).getUserNickName();
                        String sex = dynamicsList.get(position).getUserGender();

                        Intent intent1 = new Intent(context, MyInfoActivity.class);
                        intent1.putExtra("userId", userId);
                        intent1.putExtra("userIcon", userIcon);
                        intent1.putExtra("deviceid", deviceId);
                        intent1.putExtra("userNickName", userNickName);
                        intent1.putExtra("sex", sex);
                        context.startActivity(intent1);
                    }
                });
                // Captured so the like listener can update this row's count text directly after
                // the toggle.
                final TextView zanNum = holder.zanNum;
                // Direct taps cannot toggle the marker. Only the like button changes it: the
                // button finds the marker through the tag set below and hands it to
                // updateLikeStatus.
                holder.circleTip.setClickable(false);
                holder.zanButton.setTag(holder.circleTip);
                holder.zanButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioButton radioButton = (RadioButton) v.getTag();
                        int isLike = dynamicsList.get(position).getIsLike();
                        LogUtils.debug("Debug_isLike:", " isLike:" + isLike);
                        updateLikeStatus(radioButton, position, zanNum);

                    }
                });

                // The image strip, the mark area and the title container all open the same detail
                // screen with type "frist", the post itself, and its position under the key
                // "postion".
                holder.imagesLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, FrindsTrandsInfoActivity.class);
                        intent.putExtra("type", "frist");
                        intent.putExtra("content", dynamicsList.get(position));
                        intent.putExtra("postion", position);
                        context.startActivity(intent);
                    }
                });

                holder.markClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FrindsTrandsInfoActivity.class);
                        intent.putExtra("type", "frist");
                        intent.putExtra("content", dynamicsList.get(position));
                        intent.putExtra("postion", position);
                        context.startActivity(intent);
                    }
                });

                holder.titleContainer.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, FrindsTrandsInfoActivity.class);
                        intent.putExtra("type", "frist");
                        intent.putExtra("content", dynamicsList.get(position));
                        intent.putExtra("postion", position);
                        context.startActivity(intent);
                    }
                });

                holder.commentButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                    }
                });

                // Reset to visible before the null check, because a recycled row may have been
                // hidden by an earlier post without a title.
                holder.titleContainer.setVisibility(View.VISIBLE);
                // A null nickname leaves the name the recycled row last showed.
                if (userNick != null) {
                    holder.userName.setText(userNick);
                }
                String title = dynamicsList.get(position).getTitle();
                if (title != null) {
                    holder.content.setText(title);
                } else {
                    holder.titleContainer.setVisibility(View.GONE);
                }
                //设置头像
                if (userIcon != null) {
                    // A purely numeric icon is an index into the bundled avatar array; for
                    // example, "3" shows AvatorRes.avatorC2[3]. Any other value is treated as a
                    // server path appended to the fixed host and loaded through the shared
                    // ImageLoader, with the default head image as both placeholder and error
                    // image.
                    if (NumberUtils.isNumber(userIcon)) {
                        int iconNo = Integer.parseInt(userIcon);
                        holder.avatar.setImageResource(AvatorRes.avatorC2[iconNo]);
                    } else {
                        imageLoader.get("http://mobile.appserver.example" + userIcon, ImageLoader.getImageListener(holder.avatar,
                                R.drawable.img_user_head, R.drawable.img_user_head));
                    }
                }
                //设置性别信息
                LogUtils.debug("Debug_circle_adapter", "userGender:" + userGender);
                // "male" and "female" get their own icons; null or any other value falls back to
                // the neutral icon.
                if (userGender != null) {
                    if (userGender.equals("male")) {
                        holder.sex.setImageResource(R.drawable.ic_sex_boy);
                    } else if (userGender.equals("female")) {
                        holder.sex.setImageResource(R.drawable.ic_sex_girl);
                    } else {
                        holder.sex.setImageResource(R.drawable.ic_sex_other);
                    }
                } else {
                    holder.sex.setImageResource(R.drawable.ic_sex_other);
                }
                //设置点赞信息
                int zanCount = dynamicsList.get(position).getLikesCount();
                int commentCount = dynamicsList.get(position).getCommentsCount();
                // Concatenating with "" turns the int into text. Passing the bare int would make
                // setText treat it as a string resource id.
                holder.zanNum.setText(zanCount + "");
                holder.commentNum.setText(commentCount + "");

                //设置图片
                holder.image1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        List<String> imgs = dynamicsList.get(position).getImgs();
                        Intent intent = new Intent(context, ImageShowActivityNew.class);
                        intent.putExtra("image1", pathSeparator + imgs.get(1));
                        intent.putExtra("image0", pathSeparator + imgs.get(0));
                        if (imgs.size() > 2) {
                            intent.putExtra("image2", pathSeparator + imgs.get(2));
                        }
                        context.startActivity(intent);
                    }
                });
                holder.image2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        List<String> imgs = dynamicsList.get(position).getImgs();
                        Intent intent = new Intent(context, ImageShowActivityNew.class);
                        intent.putExtra("image1", pathSeparator + imgs.get(1));
                        intent.putExtra("image0", pathSeparator + imgs.get(0));
                        if (imgs.size() > 2) {
                            intent.putExtra("image2", pathSeparator + imgs.get(2));
                        }
                        context.startActivity(intent);
                    }
                });

                holder.image3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        List<String> imgs = dynamicsList.get(position).getImgs();
                        Intent intent = new Intent(context, ImageShowActivityNew.class);
                        intent.putExtra("image1", pathSeparator + imgs.get(1));
                        intent.putExtra("image0", pathSeparator + imgs.get(0));
                        if (imgs.size() > 2) {
                            intent.putExtra("image2", pathSeparator + imgs.get(2));
                        }
                        context.startActivity(intent);
                    }
                });
                // All three thumbnails are made visible first, because a recycled row may have
                // hidden the third. The first two load only when the post has at least two paths,
                // and the third loads at three or more, otherwise it is hidden. Example: two paths
                // load image1 and image2 and hide image3.
                List<String> imgs = dynamicsList.get(position).getImgs();
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                if (imgs != null && imgs.size() >= 2) {
                    String imaUrl = pathSeparator + imgs.get(0);
                    // The tag records the path bound to this view at load time.
                    holder.image1.setTag(imaUrl);
                    CDNGetImage.loadImage(context, imaUrl, holder.image1, R.drawable.img_circle_fause);
                }

                if (imgs != null && imgs.size() >= 2) {
                    String imaUrl2 = pathSeparator + imgs.get(1);
                    holder.image2.setTag(imaUrl2);
                    CDNGetImage.loadImage(context, imaUrl2, holder.image2, R.drawable.img_circle_fause);
                }
                if (imgs != null && imgs.size() >= 3) {
                    String imaUrl3 = pathSeparator + imgs.get(2);
                    holder.image3.setTag(imaUrl3);
                    CDNGetImage.loadImage(context, imaUrl3, holder.image3, R.drawable.img_circle_fause);
                } else {
                    holder.image3.setVisibility(View.GONE);
                }

                // 设置私信
                holder.letterButton.setVisibility(View.VISIBLE);

                if (userDeviceto != null && requestBody.getDeviceId() != null) {
                    if (userDeviceto.equals(requestBody.getDeviceId())) {
                        holder.letterButton.setVisibility(View.GONE);
                    }
                }

                // Re-checks ownership at click time against the entry now at this position. Chat
                // opens with the post's device id as userId and chatFromWhat 0; the nickname and
                // icon extras are added only when non-null.
                holder.letterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userDeviceto = dynamicsList.get(position).getDeviceid();
                        String userIcon = dynamicsList.get(position).getUserIcon();
                        String userNick = dynamicsList.get(position).getUserNickName();
                        LogUtils.debug("debug_btn_letter", "userDeviceto:" + userDeviceto + "|body.getDeviceId():" + requestBody.getDeviceId());
                        if (userDeviceto != null && requestBody.getDeviceId() != null) {
                            if (!userDeviceto.equals(requestBody.getDeviceId())) {
                                Intent intent = new Intent(context, ChatActivity1.class);
                                intent.putExtra("userId", userDeviceto);
                                intent.putExtra("chatFromWhat", 0);
                                if (userNick != null) {
                                    intent.putExtra("nickName", userNick);
                                }
                                if (userIcon != null) {
                                    intent.putExtra("usrIcon", userIcon);
                                }
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            } else if (itemType.equals("second")) {
                // Single-image posts repeat the "frist" binding with their own layout and holder
                // type; the differences are noted where they occur.
                if (ret == null) {
                    ret = LayoutInflater.from(context).inflate(R.layout.cicle_base_second_item, parent, false);
                }
                ViewHoder2 holder2 = (ViewHoder2) ret.getTag();
                if (holder2 == null) {
                    holder2 = new ViewHoder2();
                    holder2.avatar = (CircleImageView) ret.findViewById(R.id.avatar);
                    holder2.userName = (TextView) ret.findViewById(R.id.userName);
                    holder2.sex = (CircleImageView) ret.findViewById(R.id.sex);
                    holder2.content = (TextView) ret.findViewById(R.id.cicle_second_content);
                    holder2.image1 = (ImageView) ret.findViewById(R.id.cicle_second_image1);
                    holder2.zanButton = (LinearLayout) ret.findViewById(R.id.btn_zan);
                    holder2.commentButton = (LinearLayout) ret.findViewById(R.id.btn_comment);
                    holder2.letterButton = (LinearLayout) ret.findViewById(R.id.btn_letter);
                    holder2.addCommentButton = (LinearLayout) ret.findViewById(R.id.btn_add_comment);
                    holder2.zanNum = (TextView) ret.findViewById(R.id.btn_zan_num);
                    holder2.commentNum = (TextView) ret.findViewById(R.id.btn_comment_num);
                    holder2.imagesLayout = (LinearLayout) ret.findViewById(R.id.imagesLinearLayout);
                    holder2.titleContainer = (LinearLayout) ret.findViewById(R.id.title_contioner);
                    holder2.time = (TextView) ret.findViewById(R.id.time);
                    holder2.circleTip = (RadioButton) ret.findViewById(R.id.circle_adapter_tip);
                    holder2.markClick = (LinearLayout) ret.findViewById(R.id.mark_click);
                    ret.setTag(holder2);

                }

                // The zero defaults are overwritten at once. The try block means a failing
                // getTimeDiff leaves time null, so the row keeps its previous time text instead of
                // aborting the bind.
                long createTime = 0;
                long curTime = 0;

                String time = null;
                createTime = dynamicsList.get(position).getCreateTime();
                curTime = dynamicsList.get(position).getRes_date();
                try {
                    time = DateUtils.getTimeDiff(createTime, curTime);
                } catch (Exception e) {
                    // 时间解析失败时不显示时间
                }

                // Unlike the "frist" branch, only 0 and 1 are mapped here. Any other value leaves
                // liked as the previous row set it.
                int isLike = dynamicsList.get(position).getIsLike();
                if (isLike == 0) {
                    liked = false;
                } else if (isLike == 1) {
                    liked = true;
                }
                holder2.circleTip.setChecked(liked);
                if (time != null) {
                    holder2.time.setText(time);
                }

                String userIcon = dynamicsList.get(position).getUserIcon();
                String userDeviceto = dynamicsList.get(position).getDeviceid();
                String userNick = dynamicsList.get(position).getUserNickName();
                String userGender = dynamicsList.get(position).getUserGender();

                holder2.avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String userId = dynamicsList.get(position).getUserId();
                        String userIcon = dynamicsList.get(position).getUserIcon();
                        String deviceId = dynamicsList.get(position).getDeviceid();
                        String userNickName = dynamicsList.get(position).getUserNickName();
                        String sex = dynamicsList.get(position).getUserGender();

                        Intent intent1 = new Intent(context, MyInfoActivity.class);
                        intent1.putExtra("userId", userId);
                        intent1.putExtra("userIcon", userIcon);
                        intent1.putExtra("deviceid", deviceId);
                        intent1.putExtra("userNickName", userNickName);
                        intent1.putExtra("sex", sex);
                        context.startActivity(intent1);

                    }
                });
                // The image strip, the title and the mark area open the detail screen with type
                // "second".
                holder2.imagesLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, FrindsTrandsInfoActivity.class);
                        intent.putExtra("type", "second");
                        intent.putExtra("content", dynamicsList.get(position));
                        intent.putExtra("postion", position);
                        context.startActivity(intent);
                    }
                });

                holder2.titleContainer.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, FrindsTrandsInfoActivity.class);
                        intent.putExtra("type", "second");
                        intent.putExtra("content", dynamicsList.get(position));
                        intent.putExtra("postion", position);
                        context.startActivity(intent);
                    }
                });

                holder2.markClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FrindsTrandsInfoActivity.class);
                        intent.putExtra("type", "second");
                        intent.putExtra("content", dynamicsList.get(position));
                        intent.putExtra("postion", position);
                        context.startActivity(intent);
                    }
                });
                // Captured for the like listener, which passes it to updateLikeStatus together
                // with the marker found through the button's tag.
                final TextView zanNum = holder2.zanNum;
                holder2.circleTip.setClickable(false);
                holder2.zanButton.setTag(holder2.circleTip);
                // 点赞事件处理
                holder2.zanButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioButton radioButton = (RadioButton) v.getTag();
                        int isLike = dynamicsList.get(position).getIsLike();
                        LogUtils.debug("Debug_isLike:", " isLike:" + isLike);
                        updateLikeStatus(radioButton, position, zanNum);
                    }
                });
                // Here the comment button opens the same detail screen as the title, with type
                // "second".
                holder2.commentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FrindsTrandsInfoActivity.class);
                        intent.putExtra("type", "second");
                        intent.putExtra("content", dynamicsList.get(position));
                        intent.putExtra("postion", position);
                        context.startActivity(intent);
                    }
                });
                if (userIcon != null) {
                    if (NumberUtils.isNumber(userIcon)) {
                        int iconNo = Integer.parseInt(userIcon);
                        holder2.avatar.setImageResource(AvatorRes.avatorC2[iconNo]);
                    } else {
                        // The tag is recorded only on the network path; numeric icons index the
                        // bundled array as in the "frist" branch.
                        holder2.avatar.setTag(userIcon);
                        imageLoader.get("http://mobile.appserver.example" + userIcon, ImageLoader.getImageListener(holder2.avatar,
                                R.drawable.img_user_head, R.drawable.img_user_head));
                    }
                }

                if (userGender != null) {
                    if (userGender.equals("male")) {
                        holder2.sex.setImageResource(R.drawable.ic_sex_boy);
                    } else if (userGender.equals("female")) {
                        holder2.sex.setImageResource(R.drawable.ic_sex_girl);
                    } else {
                        holder2.sex.setImageResource(R.drawable.ic_sex_other);
                    }
                } else {
                    holder2.sex.setImageResource(R.drawable.ic_sex_other);
                }
                //设置点赞信息
                int zanCount = dynamicsList.get(position).getLikesCount();
                int commentCount = dynamicsList.get(position).getCommentsCount();
                holder2.zanNum.setText(zanCount + "");
                holder2.commentNum.setText(commentCount + "");

                if (userNick != null) {
                    holder2.userName.setText(userNick);
                }
                holder2.titleContainer.setVisibility(View.VISIBLE);
                String title = dynamicsList.get(position).getTitle();
                if (title != null) {
                    holder2.content.setText(title);
                } else {
                    holder2.titleContainer.setVisibility(View.GONE);
                }
                holder2.image1.setVisibility(View.VISIBLE);
                List<String> imgs = dynamicsList.get(position).getImgs();
                // With one or more paths, the default news image is shown first and the first path
                // is loaded over it. A null list hides the view; an empty list leaves it visible
                // without a load.
                if (imgs != null && imgs.size() >= 1) {

                    holder2.image1.setImageResource(R.drawable.img_news_default);

                    String imaUrl = pathSeparator + imgs.get(0);
                    LogUtils.debug("Debug_circle", imaUrl);

                    holder2.image1.setTag(imaUrl);
                    CDNGetImage.loadImage(context, imaUrl, holder2.image1, R.drawable.img_circle_fause);
                } else if (imgs == null) {
                    holder2.image1.setVisibility(View.GONE);
                }

                // Opens the viewer with image0 always, and with image1 and image2 only when the
                // post has that many paths.
                holder2.image1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        List<String> imgs = dynamicsList.get(position).getImgs();
                        Intent intent = new Intent(context, ImageShowActivityNew.class);
                        intent.putExtra("image0", pathSeparator + imgs.get(0));
                        if (imgs.size() > 1) {
                            intent.putExtra("image1", pathSeparator + imgs.get(1));
                        }
                        if (imgs.size() > 2) {
                            intent.putExtra("image2", pathSeparator + imgs.get(2));
                        }
                        context.startActivity(intent);
                    }
                });

                // 设置私信
                holder2.letterButton.setVisibility(View.VISIBLE);

                if (userDeviceto != null && requestBody.getDeviceId() != null) {
                    if (userDeviceto.equals(requestBody.getDeviceId())) {
                        holder2.letterButton.setVisibility(View.GONE);
                    }
                }

                holder2.letterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userDeviceto = dynamicsList.get(position).getDeviceid();
                        String userIcon = dynamicsList.get(position).getUserIcon();
                        String userNick = dynamicsList.get(position).getUserNickName();
                        LogUtils.debug("debug_btn_letter", "userDeviceto:" + userDeviceto + "|body.getDeviceId():" + requestBody.getDeviceId());
                        if (userDeviceto != null && requestBody.getDeviceId() != null) {
                            if (!userDeviceto.equals(requestBody.getDeviceId())) {
                                Intent intent = new Intent(context, ChatActivity1.class);
                                intent.putExtra("userId", userDeviceto);
                                intent.putExtra("chatFromWhat", 0);
                                if (userNick != null) {
                                    intent.putExtra("nickName", userNick);
                                }
                                if (userIcon != null) {
                                    intent.putExtra("usrIcon", userIcon);
                                }
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
            /* title_intent */
            else if (itemType.equals("title_intent")) {
                // Hint row: shows a fixed message urging the user to meet more people, then queues
                // a delayed message so uiHandler removes the row.
                if (ret == null) {
                    ret = LayoutInflater.from(context).inflate(R.layout.cicle_base_title_item, parent, false);
                }
                ViewHolderTitle holder = (ViewHolderTitle) ret.getTag();
                if (holder == null) {
                    holder = new ViewHolderTitle();
                    holder.titleView = (TextView) ret.findViewById(R.id.title);
                    ret.setTag(holder);
                }
                holder.titleView.setText("你关注的人还不够多，先去结识更多朋友吧");
                // 延迟移除提示条目
                Message msg = new Message();
                msg.obj = 119;
                // The delay is in milliseconds. The hint stays on screen for about two seconds
                // before the handler drops index 0 and refreshes the list.
                uiHandler.sendMessageDelayed(msg, 2000);
            } else {
                // An unrecognised item type yields no row view.
                ret = null;
            }
            LogUtils.debug("Debug_memery", "cricleAdapter：" + ret);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Cached views of a single-image row, stored in the row's tag so rebinding skips the lookups.
     */
    class ViewHoder2 {
        CircleImageView avatar;
        TextView userName;
        CircleImageView sex;
        TextView content;
        ImageView image1;
        LinearLayout zanButton;
        LinearLayout commentButton;
        LinearLayout letterButton;
        LinearLayout addCommentButton;
        LinearLayout imagesLayout;
        LinearLayout titleContainer;
        TextView zanNum;
        TextView commentNum;
        TextView time;
        View itemView;
        RadioButton circleTip;
        LinearLayout markClick;
    }

    /**
     * Holder for the hint row; only its text view is cached.
     */
    class ViewHolderTitle {
        TextView titleView;
    }

    /**
     * Cached views of a multi-image row; the like button's own tag holds a reference to circleTip
     * from this holder.
     */
    class ViewHoder {
        CircleImageView avatar;
        TextView userName;
        CircleImageView sex;
        TextView content;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        LinearLayout zanButton;
        LinearLayout commentButton;
        LinearLayout letterButton;
        LinearLayout addCommentButton;
        TextView zanNum;
        TextView commentNum;
        LinearLayout imagesLayout;
        LinearLayout titleContainer;
        TextView time;
        RadioButton circleTip;
        View itemView;
        LinearLayout markClick;
    }

    /**
     * 在主线程中切换该条动态的点赞状态，并刷新赞的数量
     */
    final void updateLikeStatus(final RadioButton rbutton, final int pos, final TextView zanNum) {
        ((Activity) context).runOnUiThread(new Runnable() {

            // runOnUiThread needs the adapter's context to be an Activity. When called from a
            // click, which already runs on the main thread, the Runnable runs immediately.
            @Override
            public void run() {
                // The direction follows the marker's checked state, not the stored isLike. If
                // checked, isLike becomes 0 and the count drops by one but never below zero, e.g.
                // 5 becomes 4. If unchecked, isLike becomes 1 and the count rises, e.g. 5 becomes
                // 6.
                if (rbutton.isChecked()) {
                    //切换点赞的状态
                    dynamicsList.get(pos).setIsLike(0);
                    int numLike = dynamicsList.get(pos).getLikesCount();
                    if (numLike > 0) {
                        dynamicsList.get(pos).setLikesCount(numLike - 1);
                    }
                    // notifyDataSetChanged schedules a rebind that reads the new isLike and count.
                    // The direct setChecked and setText calls update this row's widgets right away
                    // as well.
                    MyCricleBaseAdapter.this.notifyDataSetChanged();
                    rbutton.setChecked(false);
                    FriendDynamicsData friend = dynamicsList.get(pos);
                    int likesCount = friend.getLikesCount();
                    LogUtils.debug("Debug", "改变数据后查看赞的状态:" + friend.getIsLike());
                    zanNum.setText(likesCount + "");
                    rbutton.setChecked(false);
                } else {
                    //切换点赞的状态
                    dynamicsList.get(pos).setIsLike(1);
                    int numLike = dynamicsList.get(pos).getLikesCount();
                    if (numLike >= 0) {
                        dynamicsList.get(pos).setLikesCount(numLike + 1);
                    }
                    MyCricleBaseAdapter.this.notifyDataSetChanged();
                    rbutton.setChecked(true);
                    FriendDynamicsData friend = dynamicsList.get(pos);
                    int likesCount = friend.getLikesCount();
                    LogUtils.debug("Debug", "改变数据后查看赞的状态:" + friend.getIsLike());
                    zanNum.setText(likesCount + "");
                    rbutton.setChecked(true);
                }
            }
        });
    }

    /**
     * 对requestBody进行处理
     */
    public void fillRequestBody() {

        // All four values start null and stay null unless a branch below sets them; the request
        // body receives whatever is left.
        String userId = null;
        String nickName = null;
        String icon = null;
        String deviceId = null;

        // When connected, user data comes from the NickResponse JSON cached in the "torbevel"
        // preferences, and this branch never sets deviceId. When not connected, it comes from the
        // app's logged-in user, which must be non-null.
        if (LauncherActivity.isConnected) {
            prefs = context.getSharedPreferences("torbevel", Context.MODE_PRIVATE);
            String nickResponse = prefs.getString("NickResponse", "");
            LogUtils.debug("Debug_Cricle", "nickResponse" + nickResponse);
            boolean isAuto = prefs.getBoolean("autoLogin", false);
            // With the "" default, a missing entry gives an empty string rather than null. When
            // autoLogin is true nothing is read, and only the device id ends up set.
            if (nickResponse != null && !isAuto) {
                // 未自动登录时从缓存的昵称响应中读取用户信息
                Gson gson = new Gson();
                try {
                    NickResponse nickResponseToJson = gson.fromJson(nickResponse, new TypeToken<NickResponse>() {
                    }.getType());
                    if (nickResponseToJson != null) {
                        NickResponseData datas = nickResponseToJson.getDatas();
                        if (datas != null) {
                            nickName = datas.getNickname();
                            LogUtils.debug("Debug_Cricle", "NickResponseData" + datas);
                            // A user id of zero or below is treated as absent and leaves userId
                            // null; 42 becomes "42".
                            if (datas.getUserId() > 0) {
                                userId = String.valueOf(datas.getUserId());
                            }
                            icon = datas.getIcon();
                        }
                    }
                } catch (Exception e) {
                    // Any exception clears the icon; values already assigned before it stay set.
                    icon = null;
                }
            }
        } else {
            LoginUser user = TorbeVelApp.instance.getLoginUser();
            LogUtils.debug("Debug_Cricle", user + "");
            // A null id leaves userId null; otherwise its string form is used.
            if (user.getUserId() != null) {
                userId = user.getUserId().toString();
            }
            nickName = user.getNickname();
            icon = user.getIcon();
            deviceId = user.getDeviceId();
        }
        requestBody.setUserId(userId);
        requestBody.setUserName(nickName);
        String deviceIdLocal = SystemUtils.getDeviceId();

        // The logged-in user's device id is used when present; otherwise the local device id is
        // stored. Example: the connected path leaves deviceId null, so a local id is used. If both
        // are null, the stored id is null, and getView then keeps every private-message button
        // visible.
        if (deviceId == null && deviceIdLocal != null) {
            requestBody.setDeviceId(deviceIdLocal);
        } else {
            requestBody.setDeviceId(deviceId);
        }
        requestBody.setUserIcon(icon);
    }

}
