package com.zennolor.BleLight;

import static org.junit.Assert.assertEquals;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.device.ZipUtils;

/** The config file goes to the gateway zipped and comes back unzipped into another install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void configDirectoryZipsAndUnzipsWhole() throws Exception {
        File src = tmp.newFolder("upload");
        Files.write(new File(src, "shareSettingJson.txt").toPath(), "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        File zip = new File(tmp.getRoot(), "config.zip");
        ZipUtils.compressDirectory(src.getAbsolutePath(), zip.getAbsolutePath());

        File dst = tmp.newFolder("download");
        ZipUtils.unzipFile(zip, dst.getAbsolutePath());
        File back = new File(dst, "shareSettingJson.txt");
        assertEquals("{\"a\":1}", new String(Files.readAllBytes(back.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void entryEscapingTheTargetIsNotWritten() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new java.util.zip.ZipEntry("../outside.txt"));
            out.write(1);
            out.closeEntry();
        }
        File dst = tmp.newFolder("d");
        assertThrows(RuntimeException.class, () -> ZipUtils.unzipFile(zip, dst.getAbsolutePath()));
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }
}
