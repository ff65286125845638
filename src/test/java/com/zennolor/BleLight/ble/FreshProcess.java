package com.zennolor.BleLight.ble;

import com.zennolor.BleLight.MyApplication;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each Robolectric test starts the app as a new process would: before the test's application is created,
 * MyApplication's static instance (kept from the first application of the JVM by onCreate) is cleared, so
 * onCreate and everything started from it (BLEManager.init, its files) use this test's application.
 * Registered in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            java.lang.reflect.Field instance = MyApplication.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
