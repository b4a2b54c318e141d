/*
 * Runs the background-change flow: a gallery pick goes into MKLGRKU_Utills.selectedImageUri and
 * the crop screen is started for a result. The crop, left in MKLGRKU_Utills.bmp, is written as a
 * PNG in app storage; its path goes to MKLGRKU_SessionManager and the crop is shown as a preview.
 * When the crop starts this screen directly, onCreate applies bmp at once.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the gallery, has MKLGRKU_CropImageActivity crop it, and stores the crop as
 * the keyboard's background.
 */
public class MKLGRKU_ChangeBGActivity extends Activity {

	/**
	 * Request codes that tell the two results apart in onActivityResult.
	 */
	static final int PICK_IMAGE = 1;
	static final int CROP_IMAGE = 2;

	ImageView bg_preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mklgrku_activity_change_bg);

		bg_preview = findViewById(R.id.bg_preview);
		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});

		// Started by the crop itself (MKLGRKU_Utills.check), which left its picture in bmp.
		if (MKLGRKU_Utills.check && MKLGRKU_Utills.bmp != null) {
			applyBackground();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop stops here, so nothing is cropped or stored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_IMAGE && data != null) {
			MKLGRKU_Utills.selectedImageUri = data.getData();
			// The crop returns its result to this screen.
			MKLGRKU_Utills.check = false;
			startActivityForResult(new Intent(this, MKLGRKU_CropImageActivity.class), CROP_IMAGE);
		} else if (requestCode == CROP_IMAGE) {
			applyBackground();
		}
	}

	/**
	 * Expects MKLGRKU_Utills.bmp to hold the crop. Each call overwrites the same file; quality 100
	 * has no effect on PNG, which is lossless. If writing fails, the stored path and the preview
	 * stay as they were.
	 */
	void applyBackground() {
		File file = new File(getFilesDir(), "keyboard_bg.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			MKLGRKU_Utills.bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		new MKLGRKU_SessionManager(this).setKeyboardBackground(file.getAbsolutePath());
		bg_preview.setImageBitmap(MKLGRKU_Utills.bmp);
	}
}
