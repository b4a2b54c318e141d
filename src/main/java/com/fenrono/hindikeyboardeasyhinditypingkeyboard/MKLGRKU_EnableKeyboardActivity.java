/*
 * Walks the user through two steps: enabling this app's input method in system settings, then
 * picking it as the current keyboard. The button backgrounds and enabled states show which step is
 * still open. The enable button opens input method settings and starts an
 * MKLGRKU_InputMethodChangedReceiver task on the shared MKLGRKU_Utills.timer. Both checks run
 * again each time window focus changes. Once both hold, the activity returns RESULT_OK and
 * finishes.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Timer;

//This Activity enable keyboard components Like Other Keyboard
public class MKLGRKU_EnableKeyboardActivity extends Activity {

	ImageButton enblkbd, swtchkbd;
	boolean isKbdEnable, isKbdSet;

	MKLGRKU_InputMethodChangedReceiver imChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		

		setContentView(R.layout.mklgrku_activity_enable_keyboard_new);
		// This receiver is created up front so that onWindowFocusChanged always has a task to
		// cancel, even before the enable button is pressed.
		imChange = new MKLGRKU_InputMethodChangedReceiver(getApplicationContext(), true);
		
		enblkbd = findViewById(R.id.enblkbd);
		swtchkbd = findViewById(R.id.swtchkbd);
		
		//Set Background Accourding to Enable dissable keybord
		isKbdEnable = KbdIsEnable();
		isKbdSet = KbdIsSet();
		// Once the keyboard is enabled, only the switch button stays usable; until then, only the
		// enable button is usable.
		if (isKbdEnable) {
			swtchkbd.setBackgroundResource(R.drawable.switch_unpresed);
			enblkbd.setClickable(false);
			enblkbd.setEnabled(false);
			enblkbd.setBackgroundResource(R.drawable.enable_presed);
		} else {
			swtchkbd.setBackgroundResource(R.drawable.switch_presed);
			enblkbd.setBackgroundResource(R.drawable.enable_unpresed);
			swtchkbd.setClickable(false);
			swtchkbd.setEnabled(false);
		}

		enblkbd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);

				// Progress is not read from this result; it is picked up in onWindowFocusChanged
				// when the settings screen closes.
				startActivityForResult(intent, 7);
				
				// A cancelled java.util.Timer cannot schedule again, so it is replaced with a new
				// one.
				MKLGRKU_Utills.timer.cancel();
				MKLGRKU_Utills.timer = new Timer();
				
				if(imChange!=null)
				{
					imChange.cancel();
				}
				// A TimerTask can be scheduled only once, so each press needs a new receiver.
				imChange = new MKLGRKU_InputMethodChangedReceiver(
						getApplicationContext(), true);
				
				// The first run comes after 500 ms, and then one every 500 ms.
				MKLGRKU_Utills.timer.scheduleAtFixedRate(imChange, 500, 500);

			}
		});

		swtchkbd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null)
					inputMethodManager.showInputMethodPicker();

				else
					Toast.makeText(MKLGRKU_EnableKeyboardActivity.this, "Error", Toast.LENGTH_LONG).show();

			}
		});

		
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		isKbdEnable = KbdIsEnable();
		
		// Once the input method is enabled, polling is no longer needed, so the task is cancelled.
		if(isKbdEnable)
		{
			try {
			if(imChange!=null)
			{
				imChange.cancel();
			}
			}
			catch (Exception e)
			{
				
			}
			
		}
		
		isKbdSet = KbdIsSet();

		// Not enabled keeps the enable button active. Enabled but not current turns the enable
		// button off and the switch on. Both done ends the activity.
		if (!isKbdEnable) {
			enblkbd.setEnabled(!isKbdEnable);

		} else if(!isKbdSet) {

			enblkbd.setEnabled(!isKbdEnable);
			swtchkbd.setEnabled(!isKbdSet);
			
		}
		else
		{
			setResult(RESULT_OK);
			finish();
			super.onWindowFocusChanged(hasFocus);
		}

	}

	// keyboard Enable
	private boolean KbdIsEnable() {

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The test is a substring match of the package name against the text form of the enabled
		// input method list.
		return imm.getEnabledInputMethodList().toString().contains(
				getApplicationContext().getPackageName());

	}

	// Current keyboard
	private boolean KbdIsSet() {
		ComponentName defaultKeyboard;
		String kbdName = "";
		// DEFAULT_INPUT_METHOD holds a flattened "package/class" component name, which is parsed
		// and compared with this app's MKLGRKU_KeyboardIME component.
		kbdName = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		defaultKeyboard = ComponentName.unflattenFromString(kbdName);

		return new ComponentName(getApplicationContext(),
				MKLGRKU_KeyboardIME.class).equals(defaultKeyboard);

	}

}
