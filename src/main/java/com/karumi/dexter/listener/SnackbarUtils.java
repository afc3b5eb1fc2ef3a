/*
 * Builds and shows a Snackbar in one call, adding the action only when both its text and listener
 * are non-null, and the callback only when it is given.
 */
package com.karumi.dexter.listener;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {
  public static void show(View view, String text,
                                int duration, String actionText, View.OnClickListener onClickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
    Snackbar snk = Snackbar.make(view, text, duration);
    if (actionText != null && onClickListener != null) snk.setAction(actionText, onClickListener);
    if (callback != null) snk.addCallback(callback);
    snk.show();
  }
}
