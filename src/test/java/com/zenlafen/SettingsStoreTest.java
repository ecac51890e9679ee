/*
 * Checks the settings store round trip: a key never saved loads as "", a saved value loads back,
 * and after remove the key loads as "" again.
 */
package com.zenlafen;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void savesLoadsAndRemoves() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SettingsStore.load(context, "never.saved"));
        SettingsStore.save(context, "level", "7");
        assertEquals("7", SettingsStore.load(context, "level"));
        SettingsStore.remove(context, "level");
        assertEquals("", SettingsStore.load(context, "level"));
    }
}
