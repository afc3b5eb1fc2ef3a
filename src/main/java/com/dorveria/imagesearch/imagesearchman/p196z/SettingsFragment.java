package com.dorveria.imagesearch.imagesearchman.p196z;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.dorveria.imagesearch.R;

import f.x.f_2;
import f.x.i_2;
import f.x.j_2;

/**
 * Builds the settings screen from R.xml.preferences. When rootKey is given, the nested screen with
 * that key is shown instead of the root.
 */
public class SettingsFragment extends f_2 {
   @Override
   public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      j_2 preferenceManager = mPreferenceManager;
      if (preferenceManager == null) {
         // Preferences can only be inflated once the preference manager exists.
         throw new RuntimeException("This should be called after super.onCreate.");
      } else {
         Context context = getContext();
         preferenceManager.e = true;
         i_2 inflater = new i_2(context, preferenceManager);
         XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);

         Preference preferenceScreen;
         try {
            preferenceScreen = inflater.c(parser, (PreferenceScreen)null);
         } finally {
            // The XML parser is closed even when inflation throws.
            parser.close();
         }

         ((PreferenceScreen)preferenceScreen).o(preferenceManager);
         SharedPreferences.Editor editor = preferenceManager.d;
         if (editor != null) {
            editor.apply();
         }

         preferenceManager.e = false;
         if (rootKey != null) {
            preferenceScreen = ((PreferenceScreen)preferenceScreen).G(rootKey);
            // A rootKey must name a PreferenceScreen. Any other preference type, or a missing key,
            // is rejected.
            if (!(preferenceScreen instanceof PreferenceScreen)) {
               throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
         }

         PreferenceScreen screen = (PreferenceScreen)preferenceScreen;
         preferenceManager = mPreferenceManager;
         boolean screenChanged = false;
         PreferenceGroup currentScreen = preferenceManager.g;
         if (screen != currentScreen) {
            if (currentScreen != null) {
               currentScreen.s();
            }

            preferenceManager.g = screen;
            screenChanged = true;
         }

         // Only a changed, non-null screen marks prefs as present. Message 1 is posted only after
         // init is done and only when none is queued yet, so repeated calls do not stack messages.
         if (screenChanged && screen != null) {
            mHavePrefs = true;
            if (mInitDone && !mHandler.hasMessages(1)) {
               mHandler.obtainMessage(1).sendToTarget();
            }
         }

      }
   }
}
