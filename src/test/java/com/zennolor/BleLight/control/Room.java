package com.zennolor.BleLight.control;

import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

/** What the control tests share: a clean process for the next test, firmware files, a device's row opened. */
final class Room {
    private Room() {
    }

    /** Closes the device screens left open and forgets the database and edit lock (StandIns.forget). Call it in @After. */
    static void forget(Person person) throws Exception {
        // close the device screens left open, so they take no callbacks in the next test (Home's exit ends the app)
        while (person.top() != null && !(person.top() instanceof com.zennolor.BleLight.ui.home.HomeActivity)) {
            person.top().finish();
            person.waitFor(50);
        }
        StandIns.forget();
    }

    /** Puts the firmware files FirmwareManager unpacks into the app's files, at this version (the devices run 0x0100). */
    static void firmware(int version) throws Exception {
        StandIns.firmware(version, "ZDFW040103.bin", "ZDFW040101.bin", "RSW03.bin", "ZDKG040101.bin", "ZDKG040102.bin");
    }

    /** Taps the list's row of this device (its body, not its name, which opens the rename). */
    static void openRow(Person person, String name) throws Exception {
        person.row(name).performClick();
        person.waitFor(1000);
    }
}
