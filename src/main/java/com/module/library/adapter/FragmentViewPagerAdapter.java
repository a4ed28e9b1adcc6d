/*
 * Serves a ViewPager from a replaceable fragment list, with optional page titles. Item ids come
 * from each instance's identity hash rather than its position. getItemPosition returns a
 * fragment's current index or POSITION_NONE, so after setFragments the pager drops pages whose
 * fragment left the list and moves those that shifted.
 */
package com.module.library.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();


    public FragmentViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id ties each page to its fragment instance, so a fragment that moves to another
        // position keeps its id.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragment equality is identity, so indexOf finds only the same instance.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles may be shorter than fragments; positions past its end fall back to the
        // superclass, which returns null.
        if (position < titles.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
