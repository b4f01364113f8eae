/*
 * Publishes a version for MainActivity's upgrade check by writing a fake apk and a properties file
 * that describes it, then pointing luckids.upgrade at that file. @After clears the property so
 * later tests see no update. The tests check the offer screen and a finished download, and that a
 * skipped version stays hidden while a forced one (upgradeType 2) is offered with no way to close
 * it. They also check that version code 1 opens nothing.
 */
package com.raldevel.luckids.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.UpgradeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's upgrade check through the Bugly stand-in, which reads the newest version from luckids.upgrade. */
public class UpgradeJobsTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void publish(int versionCode, int upgradeType) throws IOException {
        // Created under the rule's folder so it is removed after each test; 3 × 1024 × 1024 bytes
        // shows as 3M on the download screen.
        File apk = File.createTempFile("luckids", ".apk", tmp.getRoot());
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        Properties info = new Properties();
        info.setProperty("versionCode", String.valueOf(versionCode));
        // versionName follows the code, so 2 gives 2.0.0; fileSize is read back from the file
        // itself.
        info.setProperty("versionName", versionCode + ".0.0");
        info.setProperty("title", "发现新版本");
        info.setProperty("newFeature", "修复已知问题");
        info.setProperty("fileSize", String.valueOf(apk.length()));
        // A file URI, so the download reads the local file.
        info.setProperty("apkUrl", apk.toURI().toString());
        info.setProperty("upgradeType", String.valueOf(upgradeType));
        File file = File.createTempFile("upgrade", ".properties", tmp.getRoot());
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            info.store(out, null);
        }
        System.setProperty("luckids.upgrade", file.getPath());
    }

    @After
    public void unpublish() {
        System.clearProperty("luckids.upgrade");
    }

    @Test
    public void newerVersionIsOfferedAndDownloads() throws IOException {
        publish(2, 1);
        UpgradeActivity upgrade = next(launch(), UpgradeActivity.class);
        assertEquals("发现新版本", text(upgrade, R.id.title));
        assertEquals("修复已知问题", text(upgrade, R.id.content));
        // Nothing is downloaded yet: 0M of the 3M file.
        assertEquals("已下载 0M / 3M", text(upgrade, R.id.tv_tv));

        upgrade.findViewById(R.id.start).performClick();
        // The download ends at 100%, and the start button then reads install.
        waitUntil("the download to finish", () -> "100%".equals(text(upgrade, R.id.tv_pencent)));
        assertEquals("已下载 3M / 3M", text(upgrade, R.id.tv_tv));
        assertEquals("安装", text(upgrade, R.id.start));
    }

    @Test
    public void skippedVersionIsNotOfferedAgainButAForcedOneIs() throws IOException {
        publish(2, 1);
        UpgradeActivity upgrade = next(launch(), UpgradeActivity.class);
        ((CheckBox) upgrade.findViewById(R.id.radio_button)).setChecked(true);
        upgrade.findViewById(R.id.cancel).performClick();

        launch();
        // The same version code 2 is not offered again on the next launch.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Republishing version 2 as forced offers it despite the skip and hides close, skip and
        // cancel.
        publish(2, 2);
        UpgradeActivity forced = next(launch(), UpgradeActivity.class);
        for (int id : new int[]{R.id.iv_close, R.id.radio_button, R.id.cancel}) {
            assertEquals(View.GONE, forced.findViewById(id).getVisibility());
        }
    }

    @Test
    public void noNewerVersionOpensNothing() throws IOException {
        publish(1, 1);
        MainActivity main = launch();
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
