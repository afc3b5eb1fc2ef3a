package com.dorveria.imagesearch;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.q.q;

/**
 * Selection listener for the bottom navigation view; it holds the state it works with.
 */
public final class NavigationExtension$1 implements BottomNavigationView.b {
    public final FragmentManager fragmentManager;
    public final SparseArray graphIdToTagMap;
    /**
     * The one-element arrays act as mutable holders, so a value written through one reference is
     * seen by every holder of the same array.
     */
    public final String[] selectedItemTag;
    public final String firstFragmentTag;
    public final boolean[] isOnFirstFragment;
    public final q selectedNavController;

    public NavigationExtension$1(FragmentManager fragmentManager, SparseArray graphIdToTagMap, String[] selectedItemTag, String firstFragmentTag, boolean[] isOnFirstFragment, q selectedNavController) {
        this.fragmentManager = fragmentManager;
        this.graphIdToTagMap = graphIdToTagMap;
        this.selectedItemTag = selectedItemTag;
        this.firstFragmentTag = firstFragmentTag;
        this.isOnFirstFragment = isOnFirstFragment;
        this.selectedNavController = selectedNavController;
    }
}
