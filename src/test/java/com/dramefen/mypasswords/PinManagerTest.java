/*
 * Checks the PIN lock-out schedule across restarts by building a new PinManager for each round
 * over the same application context.
 */
package com.dramefen.mypasswords;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** PinManager's lock-out rule; each round starts a new PinManager, as after a restart. */
@RunWith(RobolectricTestRunner.class)
public class PinManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fiveFailuresLockOutForDoublingHoursUntilTheRightPin() {
        new PinManager(context).savePin("1234");
        PinManager pins = null;
        // Rounds run with hours 1, 2, 4 and 8. Each round's fifth wrong PIN sets the unlock time
        // that many hours ahead, so the lock-out doubles from round to round.
        for (long hours = 1; hours <= 8; hours *= 2) {
            pins = new PinManager(context);
            long unlockTime = pins.getUnlockTime();
            for (int i = 0; i < 4; i++) {
                assertFalse(pins.checkPin("4321"));
            }
            // Four failures leave the unlock time as it was.
            assertEquals(unlockTime, pins.getUnlockTime());
            long now = new Date().getTime();
            assertFalse(pins.checkPin("4321"));
            assertTrue(pins.isLockedOut());
            assertEquals(now + hours * 3600000, pins.getUnlockTime(), 1000);
        }
        // The right PIN ends the eight-hour lock-out while it is still in force.
        assertTrue(pins.checkPin("1234"));
        assertFalse(pins.isLockedOut());

        // After the right PIN the schedule starts over: five new failures lock out for one hour
        // again.
        pins = new PinManager(context);
        assertFalse(pins.isLockedOut());
        for (int i = 0; i < 5; i++) {
            pins.checkPin("4321");
        }
        assertEquals(new Date().getTime() + 3600000, pins.getUnlockTime(), 1000);
    }
}
