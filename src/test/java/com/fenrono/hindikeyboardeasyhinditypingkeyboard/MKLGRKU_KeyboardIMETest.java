/*
 * Robolectric tests of typing through the input method. A service is set up on an EditText, and
 * keys are pressed by their codes as KeyboardView would report them. The tests check the field's
 * text, the shown layout, the key preview, the key backgrounds and the stored background picture.
 * Static state in MKLGRKU_Utills and MKLGRKU_ChangeFontActivity reaches every keyboard view, so it
 * is reset before each test. The font tests also use startKeyboard and draw.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MKLGRKU_KeyboardIMETest {

    MKLGRKU_KeyboardIME ime;
    MKLGRKU_LatinKeyboardView view;
    EditText field;

    @Before
    public void resetStatics() {
        // The shared preview popup and its text are cleared, so each test starts with none.
        MKLGRKU_Utills.previewPopup = null;
        MKLGRKU_Utills.previewText = null;
        MKLGRKU_Utills.ThemePos = 0;
        MKLGRKU_Utills.CurrentFontStyle = 0;
        MKLGRKU_ChangeFontActivity.fs_pos = 0;
    }

    /** Starts the service on a text field, as the system does, then lays the keys out and draws them. */
    static MKLGRKU_KeyboardIME startKeyboard(EditText field) {
        MKLGRKU_KeyboardIME ime = Robolectric.setupService(MKLGRKU_KeyboardIME.class);
        View view = ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        // doStartInput is hidden, so it is called by reflection to bind the field's input
        // connection; without it getCurrentInputConnection has nothing to write to.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // Must follow onCreateInputView, which creates the session manager this method reads the
        // stored background from.
        ime.onStartInputView(info, false);
        draw(view);
        return ime;
    }

    static void draw(View view) {
        // The width is fixed at 320 and the height left open, so the view measures the height its
        // keys need; drawing then runs onDraw over every key.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    void start() {
        field = new EditText(RuntimeEnvironment.getApplication());
        ime = startKeyboard(field);
        view = MKLGRKU_KeyboardIME.mInputView;
    }

    /** Presses the shown key whose first code is the given one, as KeyboardView reports a touch. */
    void press(int code) {
        // Calls follow KeyboardView's order: press, key, release. A code missing from the shown
        // layout fails the test instead of typing anything.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                ime.onPress(code);
                ime.onKey(code, key.codes);
                ime.onRelease(code);
                return;
            }
        }
        fail("no key " + code + " on the keyboard shown");
    }

    boolean shows(int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) return true;
        }
        return false;
    }

    @Test
    public void typesHindiThenEnglish() {
        start();
        press('क');
        press('ख');
        // -101 switches to English and stores the choice.
        press(-101);
        press('a');
        assertEquals("कखa", field.getText().toString());
    }

    @Test
    public void deleteShiftAndSymbols() {
        start();
        press('क');
        press('ख');
        // -5 is Keyboard.KEYCODE_DELETE and removes the one character before the cursor.
        press(-5);
        assertEquals("क", field.getText().toString());

        press(-101);
        // -1 is Keyboard.KEYCODE_SHIFT; shift stays on, so 'a' commits "A" and the later '1' stays
        // unchanged.
        press(-1);
        press('a');
        assertEquals("कA", field.getText().toString());

        press(200000);
        assertTrue(shows('1'));
        press('1');
        // 900000 goes back to the letters of the stored language, English here, so 'a' is shown.
        press(900000);
        assertTrue(shows('a'));
        assertEquals("कA1", field.getText().toString());
    }

    @Test
    public void storedLanguageHoldsForANewInputView() {
        start();
        press(-101);
        assertEquals("ENGLISH", new MKLGRKU_SessionManager(ime).getSelectedKeyboard());
        // A second start builds a new input view, which reads the stored language.
        start();
        assertTrue(shows('q'));
        assertFalse(shows('क'));
    }

    @Test
    public void previewShowsThePressedKeyThenGoes() {
        start();
        press('ग');
        assertTrue(MKLGRKU_Utills.previewPopup.isShowing());
        assertEquals("ग", MKLGRKU_Utills.previewText.getText().toString());
        // After 250 ms of main-looper time the preview is expected to be hidden.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertFalse(MKLGRKU_Utills.previewPopup.isShowing());
    }

    /** A key background that records where it is drawn. */
    static class DrawnAt extends NinePatchDrawable {
        final List<Rect> rects = new ArrayList<>();

        DrawnAt(View view) {
            // A 1 by 1 bitmap with no nine-patch chunk is enough, since draw only records the
            // bounds.
            super(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null, new Rect(), null);
        }

        @Override
        public void draw(Canvas canvas) {
            rects.add(new Rect(getBounds()));
        }
    }

    @Test
    public void pressedKeyGetsThePressedBackground() {
        start();
        DrawnAt pressed = new DrawnAt(view), idle = new DrawnAt(view);
        // Replacing the view's key backgrounds lets the test count where each one is drawn.
        view.npdkey_presed = pressed;
        view.npdkey_unpress = idle;
        List<Keyboard.Key> keys = view.getKeyboard().getKeys();
        Keyboard.Key key = keys.get(0);
        key.onPressed();
        view.onDraw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(1, pressed.rects.size());
        // Expected: only the pressed key uses the pressed background, with its left edge 10 px
        // right of the key's x; every other key draws the idle one.
        assertEquals(key.x + 10, pressed.rects.get(0).left);
        assertEquals(keys.size() - 1, idle.rects.size());
    }

    @Test
    public void storedPictureBecomesTheBackground() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 30 by 20 PNG whose path is stored before start, so onStartInputView finds the
            // file.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new MKLGRKU_SessionManager(RuntimeEnvironment.getApplication()).setKeyboardBackground(file.getAbsolutePath());
        start();
        Bitmap background = ((BitmapDrawable) view.getBackground()).getBitmap();
        assertEquals(30, background.getWidth());
        assertEquals(20, background.getHeight());
    }
}
