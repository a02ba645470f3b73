package com.selrelor.redmond.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the program as a phone would, from the launcher activity that the manifest
 * names, inside its Application, then prints the texts on screen and saves a PNG of it.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        StandIns.start();
        Activity activity = Phone.launch().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Phone.texts(activity)) {
            System.out.println("  " + text);
        }
        File png = Phone.screenshot(activity, new File("target/start/screen.png"));
        System.out.println("Saved " + png.getPath());
    }
}
