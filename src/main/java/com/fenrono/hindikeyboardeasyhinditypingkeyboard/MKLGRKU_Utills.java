package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;

/**
 * State shared by the screens and the keyboard through static fields.
 */
public class MKLGRKU_Utills {

	// The picture to crop, the crop handed on, and whether the crop goes on to the background screen.
	public static Uri selectedImageUri;
	public static Bitmap bmp;
	public static boolean check = false;

	// Polls for the enabled keyboard; replaced on each click of the enable button.
	public static Timer timer = new Timer();

	// Fonts in assets, one per row of the font screen; index 0 is the keyboard's default font.
	public static String[] fontFromAsset = {
			"fonts/DejaVuSans.ttf",
			"fonts/DejaVuSerif.ttf",
			"fonts/DejaVuSansMono.ttf",
			"fonts/DejaVuSansCondensed.ttf"
	};

	public static int CurrentFontStyle = 0;
	public static int flg_lang_change = 0;
	// Indexes the key preview backgrounds, 0..13.
	public static int ThemePos = 0;

	// The key preview shared by every keyboard view.
	public static PopupWindow previewPopup;
	public static TextView previewText;
}
