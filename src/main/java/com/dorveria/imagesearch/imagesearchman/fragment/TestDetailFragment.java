/*
 * Hosts a vertical ViewPager2 that the user cannot swipe; its page changes only when a
 * SwipePagerEvent arrives over EventBus. The layout is inflated by hand and wrapped in a
 * TestDetailBinding once the pager view is confirmed to exist, and the adapter is attached in
 * onViewCreated. Each event toggles the pager between page 0 and page 1, and moving back to page 0
 * also posts a HideEvent(true). Events are received only between onResume and onPause.
 */
package com.dorveria.imagesearch.imagesearchman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.TestDetailBinding;
import com.dorveria.imagesearch.imagesearchman.screen.HideEvent;
import com.dorveria.imagesearch.newUi.TestDetailFragmentStateAdapter;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestDetailFragment extends Fragment {
   public TestDetailBinding binding;

   public static final int DEFAULT_POSITION = 0;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   @NonNull
   public View onCreateView(@NonNull LayoutInflater inflater,
                            @Nullable ViewGroup parent,
                            @Nullable Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.test_detail, parent, false);
      ViewPager2 pager = v.findViewById(R.id.pager);
      if (pager == null) {
         // Fails right at inflation, naming the missing view, when the layout has no pager,
         // instead of failing later on a null binding field.
         throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(R.id.pager)));
      }
      binding = new TestDetailBinding((ConstraintLayout)v, pager);

      return binding.getRoot();
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      TestDetailFragmentStateAdapter pagerAdapter = new TestDetailFragmentStateAdapter(this);
      binding.pager.setAdapter(pagerAdapter);
      binding.pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
      // Swiping is turned off, so setCurrentItem in onEvent is the only way this pager changes
      // page.
      binding.pager.setUserInputEnabled(false);
   }

   @Subscribe
   public void onEvent(SwipePagerEvent event) {
      LogUtils.i("TestDetailFragment", "SwipePagerEvent");
      // Toggle: from page 0 it moves to 1; from any other page it moves to 0 and first posts
      // HideEvent(true).
      int position = binding.pager.getCurrentItem() == 0 ? 1 : DEFAULT_POSITION;
      if(position == DEFAULT_POSITION) {
         EventBus.getDefault().post(new HideEvent(true));
      }
      binding.pager.setCurrentItem(position);
   }

   @Override
   public void onPause() {
      super.onPause();
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      // EventBus throws when the same subscriber is registered twice, so the registration is
      // checked first.
      if(!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }
   }
}
