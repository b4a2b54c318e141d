package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Polls the InputMethodManager until an input method of this package is enabled, then stops and,
 * when asked to, brings the enable screen back to the front for its next step.
 */
public class MKLGRKU_InputMethodChangedReceiver extends TimerTask {

	Context mContext;
	boolean bringBack;

	public MKLGRKU_InputMethodChangedReceiver(Context context, boolean bringBack) {
		mContext = context;
		this.bringBack = bringBack;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!imm.getEnabledInputMethodList().toString().contains(mContext.getPackageName())) {
			return;
		}
		cancel();
		if (bringBack) {
			Intent i = new Intent(mContext, MKLGRKU_EnableKeyboardActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mContext.startActivity(i);
		}
	}
}
