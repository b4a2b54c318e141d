/*
 * Builds the keyboard view for each input view and picks the Hindi or English keys from the
 * language stored in MKLGRKU_SessionManager. A stored background picture is applied at each input
 * start, and key codes are turned into edits of the current field. The session manager is created
 * in onCreateInputView, and the other callbacks rely on that having run. The -101 key flips and
 * stores the language, so a later input view opens on the same letters.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.File;

/**
 * The input method: shows MKLGRKU_LatinKeyboardView with the Hindi, English or symbols keys and
 * writes what is typed into the current text field.
 */
public class MKLGRKU_KeyboardIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	// onDraw of every keyboard view reads the shift state from here.
	public static MKLGRKU_LatinKeyboardView mInputView;
	MKLGRKU_SessionManager MKLGRKUSessionManager;

	@Override
	public View onCreateInputView() {
		MKLGRKUSessionManager = new MKLGRKU_SessionManager(this);
		mInputView = (MKLGRKU_LatinKeyboardView) getLayoutInflater().inflate(R.layout.mklgrku_keyboard, null);
		// The view shows its own key preview.
		mInputView.setPreviewEnabled(false);
		mInputView.setOnKeyboardActionListener(this);
		showLetters();
		return mInputView;
	}

	/**
	 * Any stored value other than "ENGLISH" gives the Hindi layout.
	 */
	void showLetters() {
		mInputView.setKeyboard(new Keyboard(this, MKLGRKUSessionManager.getSelectedKeyboard().equals("ENGLISH")
				? R.xml.mklgrku_english : R.xml.mklgrku_hindi));
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// The background screen stores the path of its picture; the default names no file.
		File background = new File(MKLGRKUSessionManager.getKeyboardBackground());
		// Only a path to an existing file changes the background; otherwise the view keeps what it
		// had.
		if (background.exists()) {
			mInputView.setBackground(new BitmapDrawable(getResources(),
					BitmapFactory.decodeFile(background.getAbsolutePath())));
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				ic.deleteSurroundingText(1, 0);
				break;
			// The shift state stays on until shift is pressed again; typing a letter does not
			// clear it.
			case Keyboard.KEYCODE_SHIFT:
				mInputView.setShifted(!mInputView.isShifted());
				break;
			case Keyboard.KEYCODE_CANCEL:
				requestHideSelf(0);
				break;
			case 10:
				ic.commitText("\n", 1);
				break;
			case -101:
				MKLGRKUSessionManager.setSelectedKeyboard(
						MKLGRKUSessionManager.getSelectedKeyboard().equals("ENGLISH") ? "HINDI" : "ENGLISH");
				showLetters();
				break;
			// Both codes open the symbols layout; 900000 goes back to the letters of the stored
			// language.
			case 1000000:
			case 200000:
				mInputView.setKeyboard(new Keyboard(this, R.xml.mklgrku_symbols));
				break;
			case 900000:
				showLetters();
				break;
			default:
				// Shifted text is uppercased: shift then 'a' commits "A", while Devanagari letters
				// and digits have no case and pass through unchanged.
				String text = String.valueOf((char) primaryCode);
				ic.commitText(mInputView.isShifted() ? text.toUpperCase() : text, 1);
		}
	}

	@Override
	public void onPress(int primaryCode) {
		// Previews appear only while the popup setting is on, which defaults to true.
		if (MKLGRKUSessionManager.getPopup()) {
			mInputView.pressEvent(primaryCode);
		}
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		// Commits a key's whole output text at once, with the cursor after it.
		getCurrentInputConnection().commitText(text, 1);
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
