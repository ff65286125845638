package com.zennolor.BleLight.start;

import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start (README): boots the app with MyApplication and the manifest's launcher activity, the stand-ins
 * beside it, then does the steps in -Dsteps="wait:3500;tap:Agree;..." or -Dsteps=@file (one step a line). The tests'
 * tall screen lays every list row out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class AppStart {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    @Test
    public void start() throws Exception {
        Person person = new Person().launch().does(steps());
        assertNotNull(person.top());
    }

    private static String[] steps() throws Exception {
        String s = System.getProperty("steps", "");
        if (s.startsWith("@")) {
            return Files.readAllLines(new File(s.substring(1)).toPath(), StandardCharsets.UTF_8).stream()
                    .filter(l -> !l.isBlank()).toArray(String[]::new);
        }
        return s.isBlank() ? new String[0] : s.split(";");
    }
}
