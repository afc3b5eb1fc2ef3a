/*
 * Supplies the two pages of a ViewPager2: position 0 creates FirstFragment and position 1 creates
 * SecondFragment. Each page gets a one-entry Bundle holding view_pager_position 0. The count is
 * fixed at 2, and getItemId returns the position, so each page keeps the same id across data-set
 * changes.
 */
package com.dorveria.imagesearch.newUi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;


import java.security.InvalidParameterException;

public class TestDetailFragmentStateAdapter extends FragmentStateAdapter {

    public TestDetailFragmentStateAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0: {
                int index = FirstFragment.defaultIndex;
                Bundle arguments = new Bundle(1);
                arguments.putInt("view_pager_position", 0);
                Fragment fragment = new FirstFragment();
                fragment.setArguments(arguments);
                return fragment;
            }
            case 1: {
                int initialPage = SecondFragment.INITIAL_PAGE;
                LogUtils.i("SecondFragment", "Precondition");
                Bundle arguments = new Bundle(1);
                // SecondFragment reads view_pager_position from its parent fragment's arguments,
                // so this 0 does not choose its page model.
                arguments.putInt("view_pager_position", 0);
                Fragment fragment = new SecondFragment();
                fragment.setArguments(arguments);
                return fragment;
            }
            default:
                // Unreachable while getItemCount returns 2, since ViewPager2 only requests
                // positions below the count.
                throw new InvalidParameterException("No cases for fragment position: " + position);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
