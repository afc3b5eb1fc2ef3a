/*
 * Shows a full-screen dialog where the user writes a support message and sends it through an email
 * app, with device details added below the text. The typed draft is stored in default shared
 * preferences on pause and put back on resume, so it survives leaving the screen. The send button
 * is enabled only once the text is long enough. Resuming also logs a screen view to Firebase
 * Analytics.
 */
package com.dorveria.imagesearch.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Support dialog. For users to reach out through email.
 */
public class SupportDialog extends DialogFragment {

	/**
	 * Set in onCreateView; onPause and onResume read it, so they rely on the view having been
	 * created first.
	 */
	public AppCompatEditText editText_support_message;

	/**
	 * Stays null if there was no context in onCreate, and then the draft is neither saved nor
	 * restored.
	 */
	public SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen style works together with the MATCH_PARENT window size set in onStart.
		setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
		if (getContext() != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Removes the system title bar; the toolbar in onViewCreated shows the title instead.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/**
	 * Standard override. Returns our view we created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v_top = inflater.inflate(R.layout.fragment_dialog_support, container, false);

		//===================Components==========================
		editText_support_message = v_top.findViewById(R.id.editTxt_support_message);

		AppCompatButton btn_support_next = v_top.findViewById(R.id.btn_support_next);
		btn_support_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String message = String.valueOf(editText_support_message.getText());
				// The watcher below keeps the button enabled only for text longer than 3
				// characters, so a disabled button shows the "please write" toast instead of
				// sending.
				if (view.isEnabled()) {
					final String email = getString(R.string.app_email);
					// ACTION_SENDTO with a mailto URI offers only apps that handle mailto links,
					// with the recipient already filled in.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App " + getString(R.string.app_name));

					// The body is the user's text, then blank lines, a separator and one "Label:
					// value" line each for the release, SDK level, brand, device, manufacturer and
					// model.
					StringBuilder text = new StringBuilder()
							.append(message)
							.append("\n")
							.append("\n")
							.append("\n")
							.append("\n")
							.append("------------------------\n")
							.append("-This information is used to provide better support-\n")
							.append("Device Info:\n")
							.append("Android Version: ").append(Build.VERSION.RELEASE).append("\n")
							.append("Android SDK Version: ").append(App.SDK_INT).append("\n")
							.append("Brand: ").append(Build.BRAND).append("\n")
							.append("Device: ").append(Build.DEVICE).append("\n")
							.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n")
							.append("Model: ").append(Build.MODEL).append("\n");
					emailIntent.putExtra(Intent.EXTRA_TEXT, text.toString());

					try {
						// If no app can take the intent, ActivityNotFoundException is caught and a
						// toast explains that there is no email client.
						startActivity(Intent.createChooser(emailIntent,
								getString(R.string.text_chooser_send_email)));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getContext(), getString(R.string.text_no_email_clients), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), getString(R.string.fragSupportDialog_txt_please_write), Toast.LENGTH_SHORT).show();
				}

			}
		});
		editText_support_message.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Length must exceed 3: "abcd" (4 characters) enables the button, while "abc"
				// disables it.
				boolean enabled = String.valueOf(editText_support_message.getText()).length() > 3;
				btn_support_next.setEnabled(enabled);
			}
		});


		return v_top;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved even when empty, so clearing the text also clears the stored draft.
		String message = String.valueOf(editText_support_message.getText());
		//noinspection ConstantConditions
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("contact_message", message);
			editor.apply();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//noinspection ConstantConditions
		if (prefs != null) {
			// setText fires the text watcher, so the restored draft also sets the send button's
			// enabled state.
			String message = prefs.getString("contact_message", "");
			editText_support_message.setText(message);
		}

		Context context = getContext();
		// The screen_name and screen_class values are fixed strings, not taken from the class at
		// runtime.
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
		Bundle screenBundle = new Bundle();
		screenBundle.putString("screen_name", "SupportDialogFragment");
		screenBundle.putString("screen_class", "SupportDialogFragment");
		analytics.logEvent("screen_view", screenBundle);
	}


	@Override
	public void onStart() {
		super.onStart();

		// safety check
		Dialog dialog = getDialog();
		// The dialog can be missing, for example when the fragment is used as a plain embedded
		// view.
		if (dialog == null) {
			return;
		}
		if (dialog.getWindow() != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			// This runs after super.onStart(), which is where DialogFragment shows the dialog and
			// its window exists.
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Get the Toolbar
		Toolbar toolbar = view.findViewById(R.id.toolbar_dialog_support);
		// The toolbar's navigation icon closes the dialog.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		toolbar.setTitle(getString(R.string.title_fragment_dialog_support));
	}
}
