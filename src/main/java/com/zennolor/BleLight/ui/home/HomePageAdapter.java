package com.zennolor.BleLight.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zennolor.BleLight.ui.base.BaseFragment;

import java.util.List;

/**
 * ViewPager2 adapter backed by a fixed list of {@link BaseFragment} pages.
 */
public class HomePageAdapter extends FragmentStateAdapter {
    List<BaseFragment> fragments;

    /**
     * @param fragmentManager fragment manager hosting the pages
     * @param lifecycle       lifecycle the adapter is bound to
     * @param fragmentList    fragments to display
     */
    public HomePageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<BaseFragment> fragmentList) {
        super(fragmentManager, lifecycle);
        fragments = fragmentList;
    }

    /**
     * @param position zero-based page index
     * @return fragment at the given position
     */
    public Fragment getFragment(int position) {
        // Returns the same instance the pager was given, not a copy.
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty pager instead of an exception.
        return fragments == null ? 0 : fragments.size();
    }
}
