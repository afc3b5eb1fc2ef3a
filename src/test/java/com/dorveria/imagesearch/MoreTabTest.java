/*
 * Robolectric tests of the More tab. Its entries open Settings, About, a share chooser and a
 * feedback dialog whose message becomes a mail intent. The second test checks that the feedback
 * dialog enables Next only from four characters on. It also checks that closing the dialog saves
 * the draft to default preferences so that the next opening restores it.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The More tab (Settings, Feedback, Share app, About). */
public class MoreTabTest extends AppTestCase {

    @Test
    public void moreTabOpensSettingsFeedbackShareAndAbout() {
        launch();
        click(R.id.more);

        click(R.id.settings);
        // Settings is a destination in the navigation graph of the third tab, index 2.
        assertEquals(R.id.navigation_settings, tab(2).getCurrentDestination().getId());
        assertEquals("Settings", activity.binding.toolbar.getTitle().toString());
        recreate(); // e.g. rotated: still one settings list
        // After recreation the settings screen must hold one child fragment, not a second copy
        // added on restore.
        assertEquals(1, screen(2).getChildFragmentManager().getFragments().size());
        activity.onBackPressed();
        idle();

        click(R.id.share);
        // Robolectric records started activities; getNextStartedActivity takes the oldest one not
        // yet read, here the chooser started by Share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share the app with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dorveria.imagesearch", share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.about);
        assertEquals("About", activity.binding.toolbar.getTitle().toString());
        assertTrue(texts(activity).contains("v0.3.3"));
        activity.onBackPressed();
        idle();

        click(R.id.feedback);
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support.isShowing());
        // The explicit type argument is needed because in returns whatever view type the caller
        // asks for.
        this.<EditText>in(support, R.id.editTxt_support_message).setText("The grid is great");
        in(support, R.id.btn_support_next).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send e-mail with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        // The typed message opens the mail body and is followed by a newline; whatever comes after
        // it is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The grid is great\n"));
    }

    @Test
    public void feedbackNeedsFourCharactersAndKeepsTheDraft() {
        launch();
        click(R.id.more);
        click(R.id.feedback);
        Dialog support = ShadowDialog.getLatestDialog();
        EditText message = in(support, R.id.editTxt_support_message);
        // Next starts disabled, stays disabled at three characters and turns on at four, so the
        // limit lies between them.
        assertFalse(in(support, R.id.btn_support_next).isEnabled());
        message.setText("abc");
        assertFalse(in(support, R.id.btn_support_next).isEnabled());
        message.setText("abcd");
        assertTrue(in(support, R.id.btn_support_next).isEnabled());

        // closed with its X, then opened again: the draft is back
        Toolbar toolbar = in(support, R.id.toolbar_dialog_support);
        // The toolbar's navigation X has no id, so it is found as the child whose content
        // description equals the toolbar's navigation content description.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getNavigationContentDescription().equals(toolbar.getChildAt(i).getContentDescription())) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertFalse(support.isShowing());
        // Closing with X stores the draft under contact_message; null is the fallback, so a
        // missing save fails the check.
        assertEquals("abcd", PreferenceManager.getDefaultSharedPreferences(activity).getString("contact_message", null));

        click(R.id.feedback);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals("abcd", this.<EditText>in(again, R.id.editTxt_support_message).getText().toString());
        // The restored draft enables Next again without any more typing.
        assertTrue(in(again, R.id.btn_support_next).isEnabled());
    }

    @SuppressWarnings("unchecked")
    private <T extends android.view.View> T in(Dialog dialog, int id) {
        // Unchecked cast: a wrong T gives a ClassCastException at the caller, and an id not in the
        // dialog gives null.
        return (T) dialog.findViewById(id);
    }
}
