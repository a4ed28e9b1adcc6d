/*
 * Feeds a ViewPager2 from a replaceable list of fragment instances, using each instance's identity
 * hash as its item id. containsItem scans the current list for that id, so after setFragments the
 * pager can tell which earlier fragments are still present.
 */
package com.module.library.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPager2Adapter extends FragmentStateAdapter {

    public List<Fragment> fragments = new ArrayList<>();

    public FragmentViewPager2Adapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Keeps the passed list itself, so later changes to that list show through to the pager.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan of the current list, matching the ids getItemId hands out.
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
