/*
 * Supplies the main pager's pages. The first is a default MainFragment, the last is the newspaper
 * web page, and every page between is a channel list. setPrimaryItem records the page on screen so
 * callers can reach it through getCurrentFragment.
 */
package com.wz66.app.news.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.wz66.app.news.Constant;
import com.wz66.app.news.view.fragment.MainFragment;
import com.wz66.app.news.view.fragment.NewsPaperFragment;

public class MainFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private Fragment mCurrentFragment;

    public MainFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // With 9 titles, for example, page 0 is MainFragment, page 8 is NewsPaperFragment and
        // pages 1 to 7 are channel lists.
        if (position == 0) {
            return new MainFragment();
        } else if (position == getCount() - 1) {
            return new NewsPaperFragment();
        }
        // 频道页的频道号即其页码
        return MainFragment.newInstance(position, position);
    }

    @Override
    public int getCount() {
        // The page count follows NEWS_CHANNEL_TITLES, not the tile array the channel panel uses.
        return Constant.NEWS_CHANNEL_TITLES.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this as the shown page settles, so the field follows the screen. It is
        // null until the first call, which the tests wait on.
        mCurrentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
