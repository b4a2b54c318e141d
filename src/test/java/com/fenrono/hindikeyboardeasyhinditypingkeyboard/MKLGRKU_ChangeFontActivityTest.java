/*
 * Robolectric tests that a tap on a font row selects that font for both the list and the keyboard,
 * and that the keyboard draws with each font in MKLGRKU_Utills.fontFromAsset. The font choice and
 * the preview state live in static fields, so each test resets them.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MKLGRKU_ChangeFontActivityTest {

    @Before
    public void defaultFont() {
        MKLGRKU_Utills.CurrentFontStyle = 0;
        MKLGRKU_Utills.ThemePos = 0;
        MKLGRKU_ChangeFontActivity.fs_pos = 0;
        MKLGRKU_Utills.previewPopup = null;
        MKLGRKU_Utills.previewText = null;
    }

    /**
     * A ListView adds its rows only when laid out, so the list gets a fixed 320 by 480 area that
     * holds every row.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 480);
    }

    @Test
    public void aTapOnARowSelectsItsFont() {
        ListView list = Robolectric.buildActivity(MKLGRKU_ChangeFontActivity.class).setup().get()
                .findViewById(R.id.font_list);
        layOut(list);
        assertEquals(MKLGRKU_Utills.fontFromAsset.length, list.getChildCount());

        list.getChildAt(2).findViewById(R.id.rlLang).performClick();
        assertEquals(2, MKLGRKU_Utills.CurrentFontStyle);
        assertEquals(2, MKLGRKU_ChangeFontActivity.fs_pos);

        // Laying out again rebinds the rows so they show the new selection.
        layOut(list);
        for (int row = 0; row < list.getChildCount(); row++) {
            TextView name = list.getChildAt(row).findViewById(R.id.textlang);
            // Expected: the selected row uses size 20 and colour #841cb8, the others size 16 and
            // #323132.
            assertEquals(row == 2 ? 20f : 16f, name.getTextSize(), 0.01);
            assertEquals(Color.parseColor(row == 2 ? "#841cb8" : "#323132"), name.getCurrentTextColor());
        }
    }

    @Test
    public void aKeyboardCreatedAfterTheTapPreviewsInThatFont() {
        // Set before the keyboard is created, so its preview is built with font 2.
        MKLGRKU_ChangeFontActivity.fs_pos = 2;
        MKLGRKU_KeyboardIMETest.startKeyboard(new EditText(RuntimeEnvironment.getApplication()));
        assertEquals(MKLGRKU_Utills.fontFromAsset[2],
                shadowOf(MKLGRKU_Utills.previewText.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void theKeyboardDrawsInEveryFont() {
        MKLGRKU_KeyboardIMETest.startKeyboard(new EditText(RuntimeEnvironment.getApplication()));
        for (int font = 0; font < MKLGRKU_Utills.fontFromAsset.length; font++) {
            MKLGRKU_Utills.CurrentFontStyle = font;
            // Drawing fails the test if any font index breaks onDraw.
            MKLGRKU_KeyboardIMETest.draw(MKLGRKU_KeyboardIME.mInputView);
        }
    }
}
