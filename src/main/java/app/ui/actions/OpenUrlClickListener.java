/*
 * Click listener that opens a fixed URL through ACTION_VIEW, started from the MainActivity given
 * at construction. If no installed app resolves the intent, the click does nothing, and a launch
 * failure is recorded through LogUtils instead of propagating.
 */
package app.ui.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.dorveria.imagesearch.MainActivity;

import com.dorveria.imagesearch.control.UtilsControl;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

public final class OpenUrlClickListener
implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;
    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        String url = this.url;
        // Reads UtilsControl's static field before opening the link
        int defaultValue = UtilsControl.ZERO;
        try {
            // Uri.parse does not validate its input, so a malformed string still yields an intent;
            // whether anything opens depends on the resolution check below.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager packageManager = mainActivity.getPackageManager();
            // Checking resolution first avoids calling startActivity for an intent that no
            // activity claims.
            if (intent.resolveActivity(packageManager) == null) return;
            mainActivity.startActivity(intent);
        }
        catch (ActivityNotFoundException activityNotFoundException) {
            // The catch covers a start that still fails after resolution succeeded.
            LogUtils.instanceRecordException(activityNotFoundException);
        }
    }

    public OpenUrlClickListener(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }
}
