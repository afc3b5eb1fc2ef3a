/*
 * Builds an alert dialog whose single button opens this app's system settings page, where the user
 * can grant permissions.
 */
package com.dorveria.imagesearch.imagesearchman;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorveria.imagesearch.R;

/**
 * The alert dialog to open Settings to set Permissions.
 */
public class PermissionDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = requireContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.operation_requires_access_permission);
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the app details settings screen; the package URI selects this app's page.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// NEW_TASK starts settings as a separate task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		};
		builder.setPositiveButton(R.string.allow_permissions, dialogClickListener);
		return builder.create();
	}
}
