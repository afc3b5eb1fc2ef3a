/*
 * Custom row view that inflates a layout holding a title and a subtitle text view into itself and
 * lets callers set both texts. The constructor inflates the layout, adds it as the only child and
 * then binds the two text views by ID. Because the binding is created in the constructor, setTitle
 * and setSubTitle can be called as soon as the view exists.
 */
package com.dorveria.imagesearch.imagesearchman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.ItemCommonSearchOptionBinding;

public class SearchOptionItemView extends LinearLayoutCompat {

    public ItemCommonSearchOptionBinding binding;

    public SearchOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this with attachToRoot false lets the parent's layout params apply while
        // returning the inflated root itself, which is then added explicitly and handed to the
        // binding.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_common_search_option, this, false);
        addView(root);
        binding = setupDataBinding(root);
    }

    private ItemCommonSearchOptionBinding setupDataBinding(View root) {

        // The layout's root must be a LinearLayoutCompat, or this cast throws ClassCastException
        // before any ID lookup.
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) root;
        int id = R.id.subtitle_text_view;
        AppCompatTextView subtitleTextView = root.findViewById(id);
        if (subtitleTextView != null) {
            id = R.id.title_text_view;
            AppCompatTextView titleTextView = root.findViewById(id);
            if (titleTextView != null) {
                return new ItemCommonSearchOptionBinding((LinearLayoutCompat) root, linearLayoutCompat, subtitleTextView,
                        titleTextView);
            }
        }
        // id still holds the last ID looked up, so the message names the first missing view; the
        // subtitle is checked before the title.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public void setSubTitle(String value) {
        binding.subtitleTextView.setText(value);
    }

    public void setTitle(String value) {
        binding.titleTextView.setText(value);
    }

}
