package com.dorveria.imagesearch;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Reselection listener for the bottom navigation view; it holds the graph-to-tag map and fragment
 * manager it works with.
 */
public final class NavigationExtension$3 implements BottomNavigationView.a {
    public final SparseArray graphIdToTagMap;
    public final FragmentManager fragmentManager;

    public NavigationExtension$3(SparseArray graphIdToTagMap, FragmentManager fragmentManager) {
        this.graphIdToTagMap = graphIdToTagMap;
        this.fragmentManager = fragmentManager;
    }
}
