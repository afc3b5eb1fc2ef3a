/*
 * Forwards a click to onSingleClick only when at least one second has passed since the last
 * forwarded click.
 */
package com.dorveria.imagesearch.imagesearchman;

import android.os.SystemClock;
import android.view.View;

/**
 *  This class is designed to prevent multiple fast clicking.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

	public long lastClickTime;

	@Override
	public void onClick(View view) {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// With lastClickTime at 5000 ms, a click at 5600 is dropped and one at 6000 goes through.
		if (!(elapsedRealtime - lastClickTime < 1000L)) {
			lastClickTime = SystemClock.elapsedRealtime();
			onSingleClick(view);
		}
	}

	public abstract void onSingleClick(View v);
}
