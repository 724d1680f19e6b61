package com.drabelix.app;

import android.app.Activity;

import com.drabelix.app.ui.activity.LaunchActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server, App from the manifest, then the launcher
 * activity; prints the screen it reaches and saves a screenshot of it in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void startServer() {
        System.out.println("Stand-in server at " + AppRunner.server().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (Activity next = AppRunner.next(5000); next != null; next = AppRunner.next(2000)) {
            screen = next;
        }
        File shot = new File("target/start-screen.png");
        AppRunner.screenshot(screen, shot);
        System.out.println("Reached screen: " + screen.getClass().getSimpleName());
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }
}
