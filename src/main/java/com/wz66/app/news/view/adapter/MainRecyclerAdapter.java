/*
 * Backs a channel's news list: an optional header row of focus items, then one row per news item,
 * then an optional progress row. Callers fill it with setListContent, setDataSet or addDataSet and
 * toggle the progress row with setProgressEnabled. None of these notify the RecyclerView, so the
 * caller must raise the change events itself. Tapping a focus item or a news row opens
 * NewsDetailActivity with the item's id and this list's channel position.
 */
package com.wz66.app.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.wz66.app.news.R;
import com.wz66.app.news.model.Content;
import com.wz66.app.news.view.activity.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types, chosen from the position by getItemViewType.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_PROGRESS = 2;

    private final Context mContext;
    /**
     * Passed to NewsDetailActivity, which uses it to pick the screen title.
     */
    private final int mChannelPosition;
    /**
     * Focus items shown side by side in the single header row.
     */
    private final List<Content> mListContent = new ArrayList<>();
    private final List<Content> mDataSet = new ArrayList<>();
    /**
     * When true, one progress row follows the news rows.
     */
    private boolean mProgressEnabled;

    public MainRecyclerAdapter(Context context, int channelPosition) {
        mContext = context;
        mChannelPosition = channelPosition;
    }

    /**
     * The items are copied, so later changes to the caller's list are not seen. A null list
     * throws.
     */
    public void setListContent(List<Content> listContent) {
        mListContent.clear();
        mListContent.addAll(listContent);
    }

    public void setDataSet(List<Content> dataSet) {
        mDataSet.clear();
        mDataSet.addAll(dataSet);
    }

    /**
     * Appends a loaded page after the current news rows, keeping the earlier ones.
     */
    public void addDataSet(List<Content> dataSet) {
        mDataSet.addAll(dataSet);
    }

    public void setProgressEnabled(boolean progressEnabled) {
        mProgressEnabled = progressEnabled;
    }

    // 有焦点图时，首行是焦点图
    private int getHeaderCount() {
        return mListContent.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 3 focus items, 10 news and progress on give 1 + 10 + 1 = 12 rows.
        return getHeaderCount() + mDataSet.size() + (mProgressEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // With a header and ten news, position 0 is the header, 1 to 10 are news and 11 is
        // progress.
        return position - getHeaderCount() < mDataSet.size() ? TYPE_NEWS : TYPE_PROGRESS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        if (viewType == TYPE_HEADER) {
            // The header is a horizontal scroller. Its single LinearLayout child holds the focus
            // views, and onBindViewHolder reads it as child 0.
            final HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
            scrollView.addView(new LinearLayout(mContext));
            view = scrollView;
        } else if (viewType == TYPE_NEWS) {
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        } else {
            // The progress row is a bare spinner and has nothing to bind.
            view = new ProgressBar(mContext);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            final LinearLayout focusLayout = (LinearLayout) ((ViewGroup) holder.itemView).getChildAt(0);
            // A recycled header may still hold the focus views of an earlier binding, so they are
            // cleared before refilling.
            focusLayout.removeAllViews();
            for (Content content : mListContent) {
                final View focusView = LayoutInflater.from(mContext).inflate(R.layout.item_focus, focusLayout, false);
                ((TextView) focusView.findViewById(R.id.title)).setText(content.getTitle());
                // Picasso loads the image asynchronously into the view.
                Picasso.with(mContext).load(content.getImage()).into((ImageView) focusView.findViewById(R.id.image));
                setOnClickListener(focusView, content);
                focusLayout.addView(focusView);
            }
        } else if (viewType == TYPE_NEWS) {
            // Offset by the header, so with focus items news item 0 sits at position 1.
            final Content content = mDataSet.get(position - getHeaderCount());
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(content.getTitle());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(content.getTime());
            setOnClickListener(holder.itemView, content);
        }
    }

    /**
     * Shared by focus views and news rows. The item is captured per view, so each view opens its
     * own story.
     */
    private void setOnClickListener(View view, final Content content) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.startActivity(mContext, content.getId(), mChannelPosition);
            }
        });
    }
}
