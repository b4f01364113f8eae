/*
 * Launches the app to its first screen, then prints the test server's base address, the reached
 * activity's class name and every text found under its window.
 */
package com.raldevel.luckids;

import com.raldevel.luckids.ui.activity.MainActivity;

import org.junit.Test;

/** README's start command: the app from its launcher against the backend stand-in; prints the screen it reaches. */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = launch();
        System.out.println("backend stand-in: " + SERVER.baseUrl());
        System.out.println("screen: " + main.getClass().getName());
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
