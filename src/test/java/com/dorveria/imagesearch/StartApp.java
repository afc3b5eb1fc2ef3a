package com.dorveria.imagesearch;

import android.content.Intent;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The README's start command: the app started as a device starts it (Application, WorkManager's
 * startup provider as the manifest declares it, then the launcher activity) against the search
 * server replacement; prints what the first screen shows and writes a screenshot.
 */
public class StartApp extends AppTestCase {

    @Override
    protected void installWorkManager() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dorveria.imagesearch.androidx-startup");
    }

    @Test
    public void start() throws Exception {
        System.out.println("Search server replacement at " + server.baseUrl());
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle();
        System.out.println("The first screen shows:");
        for (String text : texts(activity)) System.out.println("  " + text);
        File png = screenshot(activity, "start");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
