/*
 * Shows saved search-history words as a RecyclerView list, each row holding the word and a delete
 * button, optionally capped to the first maxItemsShown words. Callers fill the public dataList,
 * which getItemCount and onBindViewHolder read. Tapping a word builds a SearchOption with that
 * word as the query and navigates from the top screen to search through the fragment held by
 * onItemClickListener. Tapping delete removes matching entries from the history stored as JSON in
 * default shared preferences, drops the row from dataList and refreshes the whole list.
 */
package com.dorveria.imagesearch.imagesearchman.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.ItemHistoryBinding;
import com.dorveria.imagesearch.imagesearchman.screen.TopScreenFragment;
import com.dorveria.imagesearch.imagesearchman.screen.TopScreenFragmentDirections;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.google.gson.Gson;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Words in row order; callers fill it directly, and the delete handler removes rows from it.
     */
    public List<String> dataList = new ArrayList<>();
    /**
     * -1 means no cap; otherwise the shown count is the smaller value, e.g. 10 words with a cap of
     * 3 shows 3 rows.
     */
    public int maxItemsShown = -1;

    @Override
    public int getItemCount() {
        if (maxItemsShown != -1) {
            return Math.min(dataList.size(), maxItemsShown);
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        // Tracks which lookup failed so the exception names it: it starts as the delete button and
        // switches to the text view once the button is found.
        int missingId = R.id.delete_image_button;
        AppCompatImageButton deleteButton = view.findViewById(R.id.delete_image_button);
        if (deleteButton != null) {
            missingId = R.id.search_word_text_view;
            TextView searchWordTextView = view.findViewById(R.id.search_word_text_view);
            if (searchWordTextView != null) {
                // The binding is built by hand, and the cast requires the root of item_history to
                // be a ConstraintLayout.
                ItemHistoryBinding binding = new ItemHistoryBinding((ConstraintLayout) view, deleteButton, searchWordTextView);
                return new HistoryHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Declares no methods; the word-click handler casts it to
     * TopScreenFragment.HistoryClickListener to reach its fragment.
     */
    public interface OnItemClickListener { }

    public OnItemClickListener onItemClickListener;

    /**
     * Ids are just positions, so after a delete the later rows take over the ids of earlier ones.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Registers itself as the click listener for both the word text and the delete button, and
     * onClick tells them apart by view id.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ItemHistoryBinding binding;

        public HistoryHolder(ItemHistoryBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            binding.searchWordTextView.setOnClickListener(this);
            binding.deleteImageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.search_word_text_view:
                    // Open the search screen for the selected history word
                    String query = binding.searchWordTextView.getText().toString();
                    // onItemClickListener must already be set to a
                    // TopScreenFragment.HistoryClickListener. A null listener or another type
                    // throws here.
                    Fragment fragment = ((TopScreenFragment.HistoryClickListener) onItemClickListener).fragment;
                    // makeOptions fills the options from the context first, so setting the query
                    // afterwards makes the tapped word win.
                    SearchOption option = new SearchOption(fragment.requireContext());
                    SearchUtils.makeOptions(fragment.requireContext(), option);
                    option.query = query;
                    LogUtils.i("TopScreenFragment", "Nav To Search listview");
                    SearchUtils.navigate(fragment, R.id.screen_top,
                            new TopScreenFragmentDirections.NavigateToSearch(option, null));
                    break;

                case R.id.delete_image_button:
                    // Prevent spamming of buttons
                    binding.deleteImageButton.setEnabled(false);

                    Context context = itemView.getContext();
                    String searchWord = String.valueOf(binding.searchWordTextView.getText());
                    // Reads the stored history rather than dataList, so that the persisted list is
                    // the one edited and saved.
                    ArrayList<String> searchHistories = SearchUtils.getSearchHistories(context);

                    // Remove the search history that equals searchWord.
                    for (int i = 0; i < searchHistories.size(); i++) {
                        String history = searchHistories.get(i);
                        // Matches by exact string equality.
                        if (history.equals(searchWord)) {
                            searchHistories.remove(i);
                        }
                    }

                    // Apply changes
                    Gson gson = new Gson();
                    // The full remaining list is written back as JSON under SEARCH_HISTORIES;
                    // apply() saves asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit()
                            .putString("SEARCH_HISTORIES", gson.toJson(searchHistories))
                            .apply();

                    // Effectively removes the element from RecyclerView
                    int pos = getAdapterPosition();
                    // getAdapterPosition returns -1 (NO_POSITION) when the holder has no current
                    // position, so the row is only removed for a valid index.
                    if (pos >= 0 && pos < dataList.size()) {
                        dataList.remove(pos);
                    }
                    // A full refresh also updates the capped window, e.g. with a cap of 3 and 5
                    // words, deleting row 0 pulls the fourth word into view.
                    notifyDataSetChanged();

                    // Reactivate button
                    binding.deleteImageButton.setEnabled(true);
                    break;

                default:
                    // Only the two views registered in the constructor are expected here.
                    throw new InvalidParameterException("onClick not valid!");
            }
        }
    }

    /**
     * position is below getItemCount, which never exceeds dataList.size(), so the lookup stays in
     * range.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HistoryHolder) holder).binding.searchWordTextView.setText(
                dataList.get(position)
        );
    }
}
