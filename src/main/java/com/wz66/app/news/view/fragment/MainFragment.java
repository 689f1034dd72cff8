/*
 * Shows a news list for one channel, or for the focus feed, with swipe-to-refresh and load-more on
 * scroll. A refresh requests page 0 and replaces the adapter's data. Reaching the bottom requests
 * the page in mPage and appends it below a temporary progress row. onRefresh chooses the page from
 * mIsLoadingMore, and setupFocusList clears that flag and advances mPage. A load that onStop
 * cancels is issued again in onStart, because the refresh indicator or mIsLoadingMore is still
 * set.
 */
package com.wz66.app.news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wz66.app.news.App;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.model.Content;
import com.wz66.app.news.model.ContentList;
import com.wz66.app.news.view.adapter.MainRecyclerAdapter;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARGS_CHANNEL_POSITION = "channel_position";

    private static final String ARGS_CHANNEL_ID = "channel_id";

    @Inject
    Service mService;

    private Subscription mSubscription;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    private MainRecyclerAdapter mRecyclerAdapter;

    /**
     * Next page to request on load-more. After a refresh it becomes 1, because it is reset to 0
     * and then incremented. Each appended page adds one: refresh gives 1, then load-more requests
     * page 1 and leaves 2.
     */
    private int mPage = 0;

    /**
     * While true, onRefresh asks for mPage instead of 0, and setupFocusList appends instead of
     * replacing.
     */
    private boolean mIsLoadingMore;

    /**
     * The channel position goes to the adapter and the channel id goes to the service calls. A
     * fragment with no arguments falls back to the focus feed in onRefresh.
     */
    public static MainFragment newInstance(int channelPosition, int channelId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_CHANNEL_POSITION, channelPosition);
        args.putInt(ARGS_CHANNEL_ID, channelId);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mService must be injected before onRefresh runs; the posted runnable below calls it
        // later.
        App.getAppComponent(getActivity()).inject(this);

        // 刷新控制
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        // 视图创建后自动开始刷新
        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        // 初始化控制
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        int channelPosition = 0;
        if (getArguments() != null) {
            channelPosition = getArguments().getInt(ARGS_CHANNEL_POSITION, 0);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAdapter = new MainRecyclerAdapter(getActivity(), channelPosition);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 有数据、已滑到底部且未在加载或刷新时加载更多
                if(!mIsLoadingMore && mRecyclerAdapter.getItemCount() != 0 &&
                        !mRecyclerView.canScrollVertically(1) && !mSwipeRefreshLayout.isRefreshing()) {
                    mIsLoadingMore = true;
                    // Pull-to-refresh is disabled so a refresh cannot start while the append is
                    // pending and get handled as a load-more result.
                    mSwipeRefreshLayout.setEnabled(false); // 关闭刷新
                    mRecyclerAdapter.setProgressEnabled(true);
                    // Once progress is enabled the progress row is the last item, so its index is
                    // getItemCount() - 1.
                    mRecyclerAdapter.notifyItemInserted(mRecyclerAdapter.getItemCount() - 1);
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // 停止时取消的加载在重新开始时继续
        if (mSwipeRefreshLayout.isRefreshing() || mIsLoadingMore) {
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消加载订阅
        if(mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onRefresh() {
        Observable<List<Content>> focusImageListObservable;
        Observable<ContentList> focusNewsListObservable;
        int page = mIsLoadingMore ? mPage : 0;
        if (getArguments() != null) {
            // If the id is missing, -1 is passed to the service.
            int channelId = getArguments().getInt(ARGS_CHANNEL_ID, -1);
            focusImageListObservable = mService.getChannelImageList(channelId, page);
            focusNewsListObservable = mService.getChannelNewsList(channelId, page);
        } else {
            focusImageListObservable = mService.getFocusImageList();
            focusNewsListObservable = mService.getFocusNewsList(page);
        }
        // zip pairs the first emission of each source, so nothing arrives until both requests have
        // answered.
        Observable<Pair<List<Content>, ContentList>> combineObservable =
                Observable.zip(focusImageListObservable, focusNewsListObservable,
                        new Func2<List<Content>, ContentList, Pair<List<Content>, ContentList>>() {
                            @Override
                            public Pair<List<Content>, ContentList> call(List<Content> contents,
                                                                         ContentList contentList) {
                                return Pair.create(contents, contentList);
                            }
                        });

        // The work runs on the io scheduler and results arrive on the main thread. retry
        // resubscribes to both requests after any error, up to Integer.MAX_VALUE times, so a
        // failure simply repeats the load.
        mSubscription = combineObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(Integer.MAX_VALUE)
                .subscribe(new Action1<Pair<List<Content>, ContentList>>() {
                    @Override
                    public void call(Pair<List<Content>, ContentList> listPair) {
                        setupFocusList(listPair);
                    }
                });
    }

    private void setupFocusList(Pair<List<Content>, ContentList> pair) {
        if (mIsLoadingMore) {
            // This is the index of the progress row. After the row is removed, the new items start
            // at the same index. Example: 10 items plus the progress row give 11, so the new items
            // are inserted from position 10.
            int positionStart = mRecyclerAdapter.getItemCount() - 1;
            mRecyclerAdapter.setProgressEnabled(false);
            mRecyclerAdapter.notifyItemRemoved(positionStart);
            mRecyclerAdapter.addDataSet(pair.second.getContent());
            mRecyclerAdapter.notifyItemRangeInserted(positionStart, pair.second.getContent().size());
            mSwipeRefreshLayout.setEnabled(true); // 开启刷新
            mIsLoadingMore = false;
        } else {
            // The image list is only applied on a refresh; a load-more keeps the existing one.
            mRecyclerAdapter.setListContent(pair.first);
            mRecyclerAdapter.setDataSet(pair.second.getContent());
            mRecyclerAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            // 刷新加载的是第0页，重置页码
            mPage = 0;
        }
        mPage++;
    }

}
