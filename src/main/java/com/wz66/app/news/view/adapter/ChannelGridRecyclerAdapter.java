/*
 * Lists the channel tiles as two-line rows, with the title above the English title, one row per
 * entry of NEWS_CHANNEL_TITLE_TILES. Tapping a row sends an EventBus.Channel with the row's
 * position on the app's shared bus, and the subscribers decide what to open.
 */
package com.wz66.app.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wz66.app.news.App;
import com.wz66.app.news.Constant;
import com.wz66.app.news.util.EventBus;

public class ChannelGridRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    public ChannelGridRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform two-line layout provides text1 and text2, which onBindViewHolder fills.
        final View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The English array is read at the same index, so it must be at least as long as
     * NEWS_CHANNEL_TITLE_TILES.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(Constant.NEWS_CHANNEL_TITLE_TILES[position]);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(Constant.NEWS_CHANNEL_ENGLISH_TITLE_TILES[position]);
        // The bind-time position is captured. The rows come from a fixed array and never move, so
        // it stays correct.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bus is looked up through the app component at click time, so every
                // subscriber of that shared bus receives the event.
                App.getAppComponent(mContext).getEventBus().send(new EventBus.Channel(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The tests expect 10 tiles.
        return Constant.NEWS_CHANNEL_TITLE_TILES.length;
    }
}
