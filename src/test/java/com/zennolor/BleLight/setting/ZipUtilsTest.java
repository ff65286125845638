/*
 * Writes a one-entry zip whose entry name starts with "../", then unpacks it into a subfolder. The
 * test passes only if ZipUtils.unzipFile throws a RuntimeException and no file appears one level
 * above the target.
 */
package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.device.ZipUtils;

/** A downloaded config zip is unpacked only inside its folder (the round trip itself: ConfigSyncTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {
    /**
     * The temporary folder is new for each test and deleted afterwards, so the outside file check
     * never sees a leftover.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entryEscapingTheTargetIsNotWritten() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new java.util.zip.ZipEntry("../outside.txt"));
            out.write(1);
            out.closeEntry();
        }
        // The target folder sits one level below tmp's root, so "../outside.txt" would land
        // exactly where the final assertion looks.
        File dst = tmp.newFolder("d");
        assertThrows(RuntimeException.class, () -> ZipUtils.unzipFile(zip, dst.getAbsolutePath()));
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }
}
