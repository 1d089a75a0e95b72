/*
 * Supplies the three pages of a view pager and styles the matching tab bar. Positions 2 and 1 get
 * their own fragment branch and every other position falls to the branch used for 0. getItem
 * builds each page's fragment on first request and keeps it in a field. instantiateItem overwrites
 * that field with whatever the pager hands back, so updateCategoryList reaches the fragments
 * actually on screen. setCustomView must run before any tab selection callback, because those
 * callbacks recolour views inside each tab's custom view.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.home;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorrenex.dinosaursdocumentaryhd.R;

public class HomeAdapter extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener {

    // Constants
    private static final int TAB_COUNT = 3;

    // Dependencies
    private CategoryFavouritesFragment mFavouritesFragment;
    /**
     * Each field stays null until its position is first built by getItem or returned by
     * instantiateItem.
     */
    private CategoryListFragment mTrendingFragment, mRecentFragment;
    /**
     * These JSON strings are kept as given and handed unchanged to both list fragments; nothing
     * here parses them.
     */
    private String mAppCategoryJson, mAppConfigurationJson;
    private Context mContext;

    public HomeAdapter(FragmentManager fm, String appCategory, String appConfig, Context context) {
        super(fm);
        mAppCategoryJson = appCategory;
        mAppConfigurationJson = appConfig;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // For position 1, a list fragment is created with the two JSON strings and the argument 1.
        // Position 0 gets the same factory call with argument 0, so the two list pages differ only
        // in that position value.
        if (position == 2) {
            if (mFavouritesFragment == null) {
                mFavouritesFragment = CategoryFavouritesFragment.newInstance();
            }
            return mFavouritesFragment;
        } else if (position == 1) {
            if (mTrendingFragment == null) {
                mTrendingFragment = CategoryListFragment.newInstance(mAppCategoryJson, mAppConfigurationJson, position);
            }
            return mTrendingFragment;
        } else {
            if (mRecentFragment == null) {
                mRecentFragment = CategoryListFragment.newInstance(mAppCategoryJson, mAppConfigurationJson, position);
            }
            return mRecentFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragments restored from saved state skip getItem, so they are cached here as well.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The casts hold only while this position-to-type mapping matches getItem; a restored
        // fragment at position 2 must be the favourites type or the cast throws.
        if (position == 2) {
            mFavouritesFragment = (CategoryFavouritesFragment) fragment;
        } else if (position == 1) {
            mTrendingFragment = (CategoryListFragment) fragment;
        } else {
            mRecentFragment = (CategoryListFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 2) {
            return mContext.getString(R.string.tab_liked);
        } else if (position == 1) {
            return mContext.getString(R.string.tab_trending);
        } else {
            return mContext.getString(R.string.tab_recent);
        }
    }

    /**
     * Only fragments already created through getItem or restored by the pager are refreshed;
     * positions not yet visited are skipped.
     */
    public void updateCategoryList() {
        if (mFavouritesFragment != null) {
            mFavouritesFragment.notifyDataSetChanged();
        }
        if (mRecentFragment != null) {
            mRecentFragment.notifyDataSetChanged();
        }
        if (mTrendingFragment != null) {
            mTrendingFragment.notifyDataSetChanged();
        }
    }

    /**
     * Sets the selected tab's title and icon to the primary dark colour, then refreshes every
     * cached fragment, not just the selected one. getCustomView is dereferenced without a check,
     * so setCustomView must already have run.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.textview_tab_title)).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        ((TextView) tab.getCustomView().findViewById(R.id.textview_tab_icon)).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        updateCategoryList();
    }

    /**
     * Reverts the tab to dark grey. Reselecting a tab does nothing, so it triggers no refresh.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.textview_tab_title)).setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
        ((TextView) tab.getCustomView().findViewById(R.id.textview_tab_icon)).setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void setCustomView(TabLayout tabLayout) {
        // Builds one custom view per tab that already exists in the layout, so the tabs must be
        // created before this call.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(setTabView(i));
        }
    }

    private View setTabView(int index) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_tab, null);
        TextView tabText = tabView.findViewById(R.id.textview_tab_title);
        TextView tabIcon = tabView.findViewById(R.id.textview_tab_icon);
        // Index 0 starts in the selected colour and the others in grey, matching the colours
        // onTabSelected and onTabUnselected apply. The titles repeat the mapping in getPageTitle.
        switch (index) {
            case 0:
                tabText.setText(mContext.getString(R.string.tab_recent));
                tabIcon.setText(mContext.getString(R.string.font_material_icon_recent));
                tabText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                tabIcon.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                break;
            case 1:
                tabText.setText(mContext.getString(R.string.tab_trending));
                tabIcon.setText(mContext.getString(R.string.font_material_icon_trending));
                tabText.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                tabIcon.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                break;
            default:
                tabText.setText(mContext.getString(R.string.tab_liked));
                tabIcon.setText(mContext.getString(R.string.font_material_icon_liked));
                tabText.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                tabIcon.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                break;
        }
        return tabView;
    }
}
