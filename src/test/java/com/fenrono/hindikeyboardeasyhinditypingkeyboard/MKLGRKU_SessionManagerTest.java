/*
 * Robolectric tests that MKLGRKU_SessionManager keeps settings in storage shared by its instances,
 * so a new manager reads what another wrote. When nothing is stored, it returns fixed defaults.
 * Arrays and maps are saved under a name and read back in full; an unknown name gives an empty
 * result, not null.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MKLGRKU_SessionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedSettingsAreReadBackByANewManager() {
        MKLGRKU_SessionManager writer = new MKLGRKU_SessionManager(context);
        writer.setSelectedKeyboard("ENGLISH");
        writer.setPopup(false);
        writer.setPosition(3);
        writer.setKeyboardBackground("/data/bg.png");

        MKLGRKU_SessionManager reader = new MKLGRKU_SessionManager(context);
        assertEquals("ENGLISH", reader.getSelectedKeyboard());
        assertEquals(false, reader.getPopup());
        assertEquals(3, reader.getPosition());
        assertEquals("/data/bg.png", reader.getKeyboardBackground());
    }

    @Test
    public void defaults() {
        // Robolectric starts each test with fresh app storage, so the first test's writes do not
        // reach these defaults.
        MKLGRKU_SessionManager session = new MKLGRKU_SessionManager(context);
        assertEquals("HINDI", session.getSelectedKeyboard());
        assertEquals(true, session.getPopup());
        assertEquals(7, session.getPosition());
        assertEquals("color_theme1", session.getKeyboardBackground());
    }

    @Test
    public void arraysRoundTripAndAnUnknownPrefixIsEmpty() {
        MKLGRKU_SessionManager session = new MKLGRKU_SessionManager(context);
        // saveArray reports success by returning true.
        assertTrue(session.saveArray(new ArrayList<>(Arrays.asList("a", "b")), "fav"));
        assertEquals(Arrays.asList("a", "b"), session.loadArray("fav"));
        assertTrue(session.loadArray("none").isEmpty());
    }

    @Test
    public void mapsRoundTripAndAMissingKeyIsEmpty() {
        MKLGRKU_SessionManager session = new MKLGRKU_SessionManager(context);
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        map.put("x", "y");
        session.saveMap(map, "map");
        assertEquals(map, session.loadMap("map"));
        assertTrue(session.loadMap("none").isEmpty());
    }
}
