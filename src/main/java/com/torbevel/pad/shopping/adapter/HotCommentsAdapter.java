/*
 * Binds a list of CommentsBean entries to rows that show the commenter's avatar, name, creation
 * time, text and two vote counters, and sends a vote when either counter is tapped. getView
 * recycles rows through a ViewHolder and keeps one OnYesOrNoCilckListener per button in the row's
 * keyed tags; on reuse it updates their position and comment id. A tap shows the stored count plus
 * one, disables both buttons of the row, and runs an HTTP PUT on a ThreadManager pool thread.
 * voteUp and voteDown return the new count read from the JSON reply, and the runnable only logs
 * it. The counts held in the beans are left as they were.
 */
package com.torbevel.pad.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.utils.L;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HotCommentsAdapter extends BaseAdapter {
    Context context;
    List<CommentsBean> comments;
    /**
     * Shared Universal Image Loader singleton used to load avatars.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The list is stored as given, not copied, so every count, item and bind reads whatever it
     * holds at that moment.
     */
    public HotCommentsAdapter(Context context, List<CommentsBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    public int getCount() {
        return comments.size();
    }

    public Object getItem(int position) {
        return comments.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OnYesOrNoCilckListener onYesClikListener;
        OnYesOrNoCilckListener onNoClikListener;
        ViewHolder holder;
        // A new row inflates the layout, fills the holder and creates both listeners; a recycled
        // row takes them back from its tags.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_comments, null);
            holder.userHead = (ImageView) convertView
                    .findViewById(R.id.user_head);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.commentInfo = (TextView) convertView
                    .findViewById(R.id.comment_info);
            holder.commentContent = (TextView) convertView
                    .findViewById(R.id.comment_content);
            holder.favoriteButton = (ToggleButton) convertView.findViewById(R.id.text_yes);
            holder.opposeButton = (ToggleButton) convertView.findViewById(R.id.text_no);
            // Each listener is handed the opposite button, so a tap on either one can disable
            // both.
            onYesClikListener = new OnYesOrNoCilckListener(position, true,
                    holder.opposeButton,
                    comments.get(position).getId());
            onNoClikListener = new OnYesOrNoCilckListener(position, false,
                    holder.favoriteButton,
                    comments.get(position).getId());
            // Keyed tags keep the listeners under each button's view id, while the plain tag keeps
            // the holder; the reuse branch reads them back with the same keys.
            convertView.setTag(holder.favoriteButton.getId(),
                    onYesClikListener);
            convertView.setTag(holder.opposeButton.getId(),
                    onNoClikListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            onYesClikListener = (OnYesOrNoCilckListener) convertView
                    .getTag(holder.favoriteButton.getId());
            onNoClikListener = (OnYesOrNoCilckListener) convertView
                    .getTag(holder.opposeButton.getId());
            // A recycled row's listeners still hold the previous row's position and id; without
            // these updates a tap would vote on the wrong comment.
            onYesClikListener.position = position;
            onYesClikListener.commentId = comments.get(position).getId();
            onNoClikListener.position = position;
            onNoClikListener.commentId = comments.get(position).getId();
        }
        
        // Uses the default drawable when the icon URI is empty, caches in memory and on disk,
        // subsamples by a power of two and fades in over 50 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_news_default).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new FadeInBitmapDisplayer(50)).build();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The comment's icon path is appended to the service base address.
        imageLoader.displayImage("http://api.service.example/" + comments.get(position).getUserIcon(), holder.userHead, options);
        holder.userName.setText(comments.get(position)
                .getUserName());
        // A fixed prefix followed by the creation time from formatTime.
        holder.commentInfo.setText("发表于" + formatTime(position));
        holder.commentContent.setText(comments.get(position)
                .getCommentContent());
        // Appending "" turns the count into text; passing the bare int to setText would be taken
        // as a string resource id.
        holder.favoriteButton.setText(comments.get(position).getFavorites()
                + "");
        holder.opposeButton.setText(comments.get(position).getOppopsition()
                + "");
        // Both buttons are re-enabled on every bind, so a rebound row shows the bean's counts with
        // voting open again.
        holder.favoriteButton.setEnabled(true);
        holder.opposeButton.setEnabled(true);
        holder.favoriteButton.setOnClickListener(onYesClikListener);
        holder.opposeButton.setOnClickListener(onNoClikListener);
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(int position) {
        // createTime is read as epoch milliseconds and formatted in the device's default time
        // zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(comments.get(position).getCreateTime());
        return format.format(calendar.getTime());
    }

    /**
     * Caches the row's child views so a recycled row skips its findViewById lookups.
     */
    public final class ViewHolder {
        public ImageView userHead;
        public TextView userName;
        public TextView commentInfo;
        public TextView commentContent;
        public ToggleButton favoriteButton;
        public ToggleButton opposeButton;
    }

    /**
     * Click handler for one vote button; position and commentId are rewritten when the row is
     * recycled.
     */
    public class OnYesOrNoCilckListener implements View.OnClickListener {
        private int position;
        private boolean isUp;
        /**
         * The row's other vote button, disabled together with the tapped one.
         */
        private Button button;
        String commentId;

        public OnYesOrNoCilckListener(int position, boolean isUp,
                Button button, String commentId) {
            this.position = position;
            this.isUp = isUp;
            this.button = button;
            this.commentId = commentId;
        }

        public void onClick(View v) {
            // isUp is true for the favorite button and false for the oppose button.
            if (isUp) {
                ((Button) v).setText(comments.get(position)
                        .getFavorites() + 1 + "");
                ((Button) v).setEnabled(false);
                // Both buttons are disabled, so one vote can be sent per binding of the row; for
                // example, a stored count of 7 shows 8 and then stays disabled.
                button.setEnabled(false);
                // The network call runs off the UI thread; parse and I/O failures are only
                // printed.
                ThreadManager.getThreeThreadPool().execute(new Runnable() {
                    public void run() {
                        try {
                            L.log("Up:::::>>>>>" + voteUp(commentId));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                ((Button) v).setText(comments.get(position)
                        .getOppopsition() + 1 + "");
                ((Button) v).setEnabled(false);
                // Same as the up path, but based on the opposition count and sent through
                // voteDown.
                button.setEnabled(false);
                ThreadManager.getThreeThreadPool().execute(new Runnable() {
                    public void run() {
                        try {
                            L.log("Up:::::>>>>>"
                                    + voteDown(commentId));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    /**
     * Sends a PUT to the comment's "up" path with the CloudToken access token as a bearer
     * Authorization header. It uses a new DefaultHttpClient on each call and returns the
     * "favorites" integer from the JSON reply.
     */
    private Integer voteUp(String id) throws ParseException, IOException {
        String url = "http://api.service.example/v1/api/analysis/videos/comments/" + id + "/up";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPut putRequest = new HttpPut(url);
        putRequest.setHeader("Authorization", " Bearer " + CloudToken.getAccessToken());
        ResponseHandler<Integer> response = new ResponseHandler<Integer>() {
            public Integer handleResponse(HttpResponse response)
                    throws ClientProtocolException, IOException {
                String entity = EntityUtils.toString(response.getEntity(),
                        "UTF-8");
                // The body is decoded as UTF-8 and must be a JSON object with an integer
                // "favorites" field; otherwise the Gson calls throw.
                return new JsonParser()
                        .parse(entity).getAsJsonObject()
                        .get("favorites")
                        .getAsInt();
            }
        };
        // Blocks until the reply is received and handled; network errors come back to the caller
        // as IOException.
        return httpClient.execute(putRequest, response);
    }

    /**
     * Mirror of voteUp: sends the PUT to the "down" path and returns the "opposition" integer from
     * the reply.
     */
    final Integer voteDown(String id) throws ParseException, IOException {
        String url = "http://api.service.example/v1/api/analysis/videos/comments/" + id + "/down";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPut putRequest = new HttpPut(url);
        putRequest.setHeader("Authorization", " Bearer " + CloudToken.getAccessToken());

        ResponseHandler<Integer> response = new ResponseHandler<Integer>() {
            public Integer handleResponse(HttpResponse response)
                    throws ClientProtocolException, IOException {
                String entity = EntityUtils.toString(response.getEntity(),
                        "UTF-8");
                return new JsonParser()
                        .parse(entity).getAsJsonObject().get("opposition").getAsInt();
            }

        };
        return httpClient.execute(putRequest, response);
    }
}
