/*
 * Supplies a ViewPager2 with one DeviceRoomFragment per page from a caller-owned list, returning
 * the list's own instances instead of building new ones. Each fragment's label id serves as its
 * stable item id, in getItemId and containsItem, so the pager can tell whether a page still exists
 * after the list changes.
 */
package com.zennolor.BleLight.ui.device.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zennolor.BleLight.ui.device.list.room.DeviceRoomFragment;

import java.util.List;

public class DevicePageAdapter extends FragmentStateAdapter {

    List<DeviceRoomFragment> fragments;

    public DevicePageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<DeviceRoomFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public boolean containsItem(long itemId) {
        // 根据传入的 itemId, 找到与之匹配的 fragment
        for (DeviceRoomFragment fragment :
                fragments) {
            // A linear scan by label id. If two fragments share a label id, they count as one
            // item.
            if (fragment.getLabelId() == itemId) {
                return true;
            }
        }
        // 如果没有找到, 返回 false
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments==null?0:fragments.size();
    }

    @Override
    public long getItemId(int position) {
            return fragments.get(position).getLabelId();
        }
}
