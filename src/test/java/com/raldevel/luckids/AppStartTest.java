/*
 * Checks under Robolectric that the Application started for the test is the same object
 * MyApplication.getInstance returns.
 */
package com.raldevel.luckids;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestSetsInstance() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }
}
