/*
 * Shows one conversation's messages in a list. The conversation's message list is read again on
 * every count and item call, so new messages appear after a notify. Each row uses one layout: a
 * timestamp; either the text with emoticon keys drawn as pictures, or a voice label that plays the
 * local file when tapped; and a sending or failed status. refreshSelectLast notifies the list and
 * scrolls to the last row.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.utils.DateUtils;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.torbevel.pad.R;

import java.io.IOException;
import java.util.Date;

/**
 * The messages of one conversation, oldest first. A voice message plays when tapped.
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Looked up once by username in the constructor; getCount and getItem read its current
     * messages on every call.
     */
    private EMConversation conversation;
    /**
     * Kept only so that refreshSelectLast can scroll the list.
     */
    private ListView listView;

    public MessageAdapter(Context context, String username, ListView listView) {
        this.context = context;
        this.conversation = EMChatManager.getInstance().getConversation(username);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return conversation.getAllMessages().size();
    }

    @Override
    public EMMessage getItem(int position) {
        return conversation.getAllMessages().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id changes when messages are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Every row uses the sent-message layout, so recycled views need no type check.
            convertView = View.inflate(context, R.layout.row_sent_message, null);
        }
        final EMMessage message = getItem(position);
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
        TextView status = (TextView) convertView.findViewById(R.id.msg_status);
        timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        if (message.getType() == EMMessage.Type.VOICE) {
            final VoiceMessageBody body = (VoiceMessageBody) message.getBody();
            content.setText(context.getString(R.string.chat_voice_message, body.getLength()));
            // Voice rows get a tap listener. Text rows clear it below, since a recycled view may
            // still carry one from a voice row.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice(body.getLocalUrl());
                }
            });
        } else {
            // The SPANNABLE buffer type keeps the image spans that getSmiledText adds for emoticon
            // keys.
            content.setText(SmileUtils.getSmiledText(context, ((TextMessageBody) message.getBody()).getMessage()),
                    TextView.BufferType.SPANNABLE);
            content.setOnClickListener(null);
        }
        // Failed and in-progress messages show a status label. Every other status hides it, which
        // also clears a label left on a recycled row.
        if (message.status == EMMessage.Status.FAIL) {
            status.setText(R.string.chat_send_fail);
            status.setVisibility(View.VISIBLE);
        } else if (message.status == EMMessage.Status.INPROGRESS) {
            status.setText(R.string.chat_sending);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void playVoice(String path) {
        // A new player is created for each tap. It releases itself when playback completes, or at
        // once when the file cannot be loaded.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
            player.start();
        } catch (IOException e) {
            player.release();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Refreshes and scrolls to the newest message. */
    public void refreshSelectLast() {
        notifyDataSetChanged();
        // With no messages there is no row to select, so the scroll is skipped.
        if (getCount() > 0) {
            listView.setSelection(getCount() - 1);
        }
    }
}
