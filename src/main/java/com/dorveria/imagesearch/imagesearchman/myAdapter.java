/*
 * RecyclerView adapter that lists the choices for one search filter as radio rows: type, color,
 * size, time or license, picked by an integer type from 0 to 4. The constructor fills the labels
 * from the matching enum's values() in order, so a row position equals the enum ordinal. For
 * colors it also builds a parallel list of swatch colors. Clicking a row calls the static
 * selectOption, which maps the position back to the enum value, updates the search option screen,
 * the shared static option and the default SharedPreferences, and then dismisses the dialog.
 * DIALOG_TYPE and mListener are static, so the most recently built adapter decides how every click
 * is read, and mListener must be set before any click.
 */
package com.dorveria.imagesearch.imagesearchman;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.screen.SearchOptionScreenFragment;
import com.dorveria.imagesearch.imagesearchman.search.SearchColor;
import com.dorveria.imagesearch.imagesearchman.search.SearchLicense;
import com.dorveria.imagesearch.imagesearchman.search.SearchSize;
import com.dorveria.imagesearch.imagesearchman.search.SearchTime;
import com.dorveria.imagesearch.imagesearchman.search.SearchType;

import androidx.preference.PreferenceManager;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class myAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater mInflater;

    /**
     * One label per row, indexed by enum ordinal and fixed after construction.
     */
    public List<String> mDataEntries;
    /**
     * Filled only for the color dialog, with the same indices as mDataEntries; for every other
     * type it stays empty.
     */
    public List<Integer> mDataColors;
    /**
     * Static and shared; selectOption casts it to SearchOptionDialogListener to reach the open
     * dialog.
     */
    public static OnItemClickListener mListener;
    /**
     * Static, so constructing any adapter overwrites the type that every existing adapter and
     * click handler reads.
     */
    public static int DIALOG_TYPE;
    /**
     * Position that is drawn checked; a value outside 0 to size-1 leaves every radio button
     * unchecked.
     */
    public int ITEM_SELECTED;

    @Override
    public int getItemCount() {
        return mDataEntries.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions are valid stable IDs because the list never changes after construction.
        return position;
    }

    /**
     * 0 and 1 select the layouts in onCreateViewHolder. Only the color dialog uses 1, starting at
     * position 4: for example, position 3 gives 0 and position 4 gives 1.
     */
    public int getItemViewType(int position) {
        // The first four color entries have no color swatch
        if (DIALOG_TYPE == 1) {
            if (position <= 3) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Has no members; it only serves as the static type of mListener.
     */
    public interface OnItemClickListener {
    }

    public myAdapter(Context context, int type, int itemSelected) {
        // Must be set before the adapter is attached to a RecyclerView, since RecyclerView rejects
        // the change once observers exist.
        setHasStableIds(true);
        mInflater = LayoutInflater.from(context);
        // Set before the switch so that getItemViewType and selectOption use this adapter's type.
        DIALOG_TYPE = type;
        ITEM_SELECTED = itemSelected;
        mDataEntries = new ArrayList<String>();
        mDataColors = new ArrayList<Integer>();
        switch (type) {
            case 0:
                for (SearchType entry : SearchType.values()) {
                    mDataEntries.add(context.getString(entry.stringId));
                }
                break;
            case 1:
                for (SearchColor color : SearchColor.values()) {
                    mDataEntries.add(context.getString(color.stringId));
                }

                // Read by row position, so the order must match SearchColor's declaration order.
                // The first four entries are transparent, matching the rows that getItemViewType
                // draws without a swatch.
                int[] colors = {R.color.transparent, R.color.transparent, R.color.transparent,
                        R.color.transparent, R.color.google_search_red, R.color.google_search_orange,
                        R.color.google_search_yellow, R.color.google_search_green, R.color.google_search_cyan,
                        R.color.google_search_blue, R.color.google_search_purple, R.color.google_search_pink,
                        R.color.google_search_white, R.color.google_search_grey, R.color.google_search_black,
                        R.color.google_search_brown};

                List<Integer> colorValues = new ArrayList<>();
                for (int colorId : colors) {
                    // getColor(int, Theme) exists from API 23; older versions use the one-argument
                    // form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorValues.add(context.getResources().getColor(colorId, null));
                    } else {
                        colorValues.add(context.getResources().getColor(colorId));
                    }
                }
                mDataColors = colorValues;
                break;
            case 2:
                for (SearchSize size : SearchSize.values()) {
                    mDataEntries.add(context.getString(size.stringId));
                }
                break;
            case 3:
                for (SearchTime entry : SearchTime.values()) {
                    mDataEntries.add(context.getString(entry.stringId));
                }
                break;
            case 4:
                for (SearchLicense entry : SearchLicense.values()) {
                    mDataEntries.add(context.getString(entry.stringId));
                }
                break;
            // Any type outside 0 to 4 fails here, at construction, rather than later when a row is
            // bound.
            default:
                throw new InvalidParameterException("Option Type not valid!");
        }
    }

    /**
     * Every filter starts at its "any" value, and only the one selected by DIALOG_TYPE is
     * replaced. adapterOption indexes values(), so it must be a valid ordinal of that enum.
     */
    public static void selectOption(Context context, int adapterOption) {
        SearchType type = SearchType.ANY_TYPE;
        SearchColor color = SearchColor.ANY_COLOR;
        SearchSize size = SearchSize.ANY_SIZE;
        SearchTime time = SearchTime.ANY_TIME;
        SearchLicense license = SearchLicense.NOT_FILTERED_BY_LICENSE;
        Locale locale = Locale.JAPANESE;
        Configuration config = context.getResources().getConfiguration();
        locale = config.locale;
        switch (DIALOG_TYPE) {
            case 0:
                type = SearchType.values()[adapterOption];
                break;
            case 1:
                color = SearchColor.values()[adapterOption];
                break;
            case 2:
                size = SearchSize.values()[adapterOption];
                break;
            case 3:
                time = SearchTime.values()[adapterOption];
                break;
            case 4:
                license = SearchLicense.values()[adapterOption];
                break;
            default:
                throw new InvalidParameterException("Option Type not valid!");
        }
        // Walks mListener to the dialog and then to the dialog's adapterListener. Each cast throws
        // ClassCastException if the objects are not these exact types.
        SearchOptionDialogFragment dialog = ((SearchOptionDialogListener) mListener).fragment;
        SearchOptionScreenFragment fragment = (SearchOptionScreenFragment) dialog.adapterListener;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                .edit();
        // For the chosen filter this sets the row subtitle, the shared static option field and the
        // enum's id under a per-filter key. For example, with type 2 and position 1, size becomes
        // SearchSize.values()[1] and its id is stored as "filter_size".
        switch (DIALOG_TYPE) {
            case 0:
                fragment.binding.searchOptionItemType.setSubTitle(type.getText(fragment.requireContext()));
                SearchOptionScreenFragment.option.type = type;
                editor.putInt("filter_type", type.id);
                break;
            case 1:
                fragment.binding.searchOptionItemColor.setSubTitle(color.getText(fragment.requireContext()));
                SearchOptionScreenFragment.option.color = color;
                editor.putInt("filter_color", color.id);
                break;
            case 2:
                fragment.binding.searchOptionItemSize.setSubTitle(size.getText(fragment.requireContext()));
                SearchOptionScreenFragment.option.size = size;
                editor.putInt("filter_size", size.id);
                break;
            case 3:
                SearchOptionScreenFragment.option.time = time;
                fragment.binding.searchOptionItemTime.setSubTitle(time.getText(fragment.requireContext()));
                editor.putInt("filter_time", time.id);
                break;
            case 4:
                fragment.binding.searchOptionItemLicense.setSubTitle(license.getText(fragment.requireContext()));
                SearchOptionScreenFragment.option.license = license;
                editor.putInt("filter_license", license.id);
                break;
            default:
                throw new InvalidParameterException("Option Type not valid!");
        }
        // apply() queues the write asynchronously; the dialog is dismissed only after all three
        // updates.
        editor.apply();
        dialog.dismiss();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a plain radio row and type 1 adds a swatch view. Any other value throws.
        switch (viewType) {
            case 0:
                View view = mInflater.inflate(R.layout.item_search_option, parent, false);
                return new myViewHolder(view);
            case 1:
                View viewColor = mInflater.inflate(R.layout.select_dialog_singlechoice,
                        parent, false);
                return new myViewHolderColor(viewColor);
        }
        throw new InvalidParameterException("Option Type not valid!");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so the cast matches the holder created for
        // that same type. Case 1 reads mDataColors, which is filled only in the color dialog, the
        // only dialog that yields type 1.
        switch (getItemViewType(position)) {
            case 0:
                ((myViewHolder) holder).textView.setText(mDataEntries.get(position));
                ((myViewHolder) holder).radioButton.setChecked(position == ITEM_SELECTED);
                break;
            case 1:
                ((myViewHolderColor) holder).textView.setText(mDataEntries.get(position));
                ((myViewHolderColor) holder).radioButton.setChecked(position == ITEM_SELECTED);
                ((myViewHolderColor) holder).color.setBackgroundColor(mDataColors.get(position));
                break;
        }
    }

    /**
     * Holder for a label plus a radio button. The whole row is clickable and reports its current
     * adapter position to selectOption.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public RadioButton radioButton;

        public myViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name_textview);
            radioButton = itemView.findViewById(R.id.radio_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            myAdapter.selectOption(view.getContext(), getAdapterPosition());
        }
    }

    /**
     * Like myViewHolder, but also holds the swatch view whose background onBindViewHolder sets.
     */
    public static class myViewHolderColor extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public RadioButton radioButton;
        public View color;

        public myViewHolderColor(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name_textview);
            radioButton = itemView.findViewById(R.id.radio_button);
            color = itemView.findViewById(R.id.color);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            myAdapter.selectOption(view.getContext(), getAdapterPosition());
        }
    }
}
