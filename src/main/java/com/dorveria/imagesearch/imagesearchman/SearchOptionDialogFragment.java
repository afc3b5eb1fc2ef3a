/*
 * Shows a list dialog for choosing one value of a search option, reusing an already added instance
 * under a fixed tag. showInstance stores the option index, the selected position and the matching
 * title in the arguments. onCreateDialog builds the list from those arguments and closes itself
 * when it has no callback.
 */
package com.dorveria.imagesearch.imagesearchman;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;

public class SearchOptionDialogFragment extends DialogFragment {

	public Callback adapterListener;

	/**
	 * Shows the dialog, reusing an already added instance if there is one.
	 */
	public static void showInstance(FragmentManager manager, int optionItems, int selectPos, Callback callback) {
		// Looks up an existing instance by tag, so repeated calls update its arguments instead of
		// stacking dialogs.
		SearchOptionDialogFragment searchOptionDialogFragmentManaged = (SearchOptionDialogFragment) manager
				.findFragmentByTag("SearchOptionDialogFragment");
		if (searchOptionDialogFragmentManaged == null) {
			searchOptionDialogFragmentManaged = new SearchOptionDialogFragment();
			// The callback is set only on a new instance; a reused instance keeps the one it
			// already has.
			searchOptionDialogFragmentManaged.adapterListener = callback;
		}
		Bundle args = new Bundle(2);
		args.putInt("option", optionItems);
		args.putInt("selected_position", selectPos);
		// The title is the option's name, in section order: type, color, size, time, license.
		int[] titleIds = {R.string.type, R.string.color, R.string.size, R.string.time, R.string.license};
		// optionItems must be 0 to 4, and the callback must be a Fragment, since it is cast here
		// to read the string.
		args.putString("title", ((Fragment) callback).getString(titleIds[optionItems]));
		searchOptionDialogFragmentManaged.setArguments(args);
		// Shows the dialog only if it is not already added, so a reused dialog just receives new
		// arguments.
		if (!searchOptionDialogFragmentManaged.isAdded()) {
			searchOptionDialogFragmentManaged.show(manager, "SearchOptionDialogFragment");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = requireArguments();
		int optionItems = args.getInt("option", 0);
		int selectPos = args.getInt("selected_position", 0);

		myAdapter adapter = new myAdapter(requireContext(), optionItems, selectPos);
		// mListener is a static field of the adapter class, so every instance of that class shares
		// this listener.
		myAdapter.mListener = new SearchOptionDialogListener(this);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_type, null);
		RecyclerView recyclerView = view.findViewById(R.id.search_type_recyclerview);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));


		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		String title = args.getString("title");
		builder.setTitle(title);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		// Without a callback from the caller there is nothing to report to
		if (adapterListener == null) {
			// An instance made without showInstance, such as one recreated by the framework, has
			// no callback, so it closes right away.
			dismiss();
		}

		return dialog;
	}


	/**
	 * Has no methods; callers pass a Fragment that implements it.
	 */
	public interface Callback {
	}
}
