/*
 * Serves a fixed list of fragment pages to a ViewPager2, handing back the very instance stored at
 * each position instead of building a new one.
 */
package com.zennolor.BleLight.ui.device.light.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class LightEditVpAdapter extends FragmentStateAdapter {
    List<Fragment> fragments;

    public LightEditVpAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @Override
    public boolean containsItem(long itemId) {
        return super.containsItem(itemId);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, matching the base range check in containsItem, so an id keeps its
        // meaning only while the list order stays fixed.
        return position;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

}
