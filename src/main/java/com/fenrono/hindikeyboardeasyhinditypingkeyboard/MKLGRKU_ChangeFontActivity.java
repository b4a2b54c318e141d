package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

// Lists the keyboard's fonts; a tap on a row selects the font the keyboard draws with.
public class MKLGRKU_ChangeFontActivity extends Activity {

	public static int fs_pos = 0;
	public static Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mklgrku_activity_change_font);

		ListView fontList = findViewById(R.id.font_list);
		fontList.setAdapter(new MKLGRKU_FontStyleAdapter(this, new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.font_names)))));
	}
}
