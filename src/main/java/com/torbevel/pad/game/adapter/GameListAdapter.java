/*
 * Adapts a list of GameBean to rows and overlays a download label per package, kept in the states
 * map. updateDownloadState sets the label to waiting and registers a receiver on an action built
 * from the package name. Each broadcast on that action rewrites the label and refreshes the list,
 * and the receiver unregisters itself on any final state. getView looks the label up by package
 * name, so a label stays with its game however rows are scrolled or recycled.
 */
package com.torbevel.pad.game.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.GameBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of games (icon, title, size and installs, download state). A download started from the
 * details screen is followed through DownloadService's broadcasts for that package.
 */
public class GameListAdapter extends BaseAdapter {
    private final Context context;
    private final List<GameBean> games;
    /**
     * Maps package name to the text in the state column; a missing key shows as empty. Labels are
     * keyed by package, not by row, so two rows with the same package show the same label.
     */
    private final Map<String, String> states = new HashMap<String, String>();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_news_default).cacheInMemory().build();

    public GameListAdapter(Context context, List<GameBean> games) {
        this.context = context;
        this.games = games;
    }

    /** The games' package names, in list order. */
    public List<String> getPackageNames() {
        List<String> names = new ArrayList<String>();
        for (GameBean game : games) {
            names.add(game.getPackageName());
        }
        return names;
    }

    /** The row's game is waiting for its download; its progress then follows the service's broadcasts. */
    public void updateDownloadState(int position, final String packName) {
        // position is not read; only the package name decides which row shows the label.
        states.put(packName, "等待中");
        // Each call registers a receiver of its own on this package's action; it stays registered
        // until a non-L state arrives.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Only the first character of the State extra is read. L shows the Progress extra
                // as a percent (42 gives "42%"), S marks the game downloaded, and any other letter
                // drops the label so the column goes blank.
                switch (intent.getStringExtra("State").charAt(0)) {
                case 'L':
                    states.put(packName, intent.getIntExtra("Progress", 0) + "%");
                    break;
                case 'S':
                    states.put(packName, "已下载");
                    ctx.unregisterReceiver(this);
                    break;
                default:
                    states.remove(packName);
                    ctx.unregisterReceiver(this);
                    break;
                }
                // A receiver registered without a handler runs on the main thread, so the list can
                // be refreshed directly from here.
                notifyDataSetChanged();
            }
        }, new IntentFilter("com.torbevel.pad.game.adapter.GameListAdapter:" + packName));
        // Refreshes at once so the waiting label shows before any broadcast arrives.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_game, parent, false);
        }
        GameBean game = games.get(position);
        ((TextView) convertView.findViewById(R.id.game_item_title)).setText(Html.fromHtml(game.getTitle()));
        ((TextView) convertView.findViewById(R.id.game_item_info)).setText(
                new DecimalFormat("##0.0").format(game.getLength() / 1024f / 1024f) + "MB  "
                        + game.getInstalledCount() + "人安装");
        String state = states.get(game.getPackageName());
        ((TextView) convertView.findViewById(R.id.game_item_state)).setText(state == null ? "" : state);
        ImageView icon = (ImageView) convertView.findViewById(R.id.game_item_icon);
        // A game without icons passes a null URI, which these options treat as empty and answer
        // with the default image.
        ImageLoader.getInstance().displayImage(game.getIcons() == null ? null : game.getIcons().getPx256(), icon, options);
        return convertView;
    }
}
