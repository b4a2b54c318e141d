/*
 * Loads an image either from the URI held in MKLGRKU_Utills.selectedImageUri or from a temp.jpg
 * file. It corrects the image's orientation and shows it in a crop view locked to a 3:2 ratio.
 * When the done button is pressed, the cropped bitmap is handed on through the static
 * MKLGRKU_Utills.bmp. MKLGRKU_Utills.check then decides the next step: open
 * MKLGRKU_ChangeBGActivity, or return RESULT_OK to the caller. Before starting this activity, a
 * caller must either set the URI or have written temp.jpg.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class MKLGRKU_CropImageActivity extends Activity {

	public static CropImageView selected_img;
	public static float angle =0;
	int screenWidth,screenHeight;
	public static Bitmap source,cropped,source1;
	ImageView btn_save,btn_back1;
	Uri selectedImageUri;
	Bitmap bmp,bmp1;
	ImageView demoImageView;
	 private File mFileTemp;
	 public static boolean check = false;
	 
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.mklgrku_keyboard_crop_image);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		selected_img = findViewById(R.id.cropImageView);
		
		btn_save = findViewById(R.id.btn_done);
		
		selected_img.setFixedAspectRatio(true);
		
		
		
		// With the fixed ratio on, the crop window keeps width to height at 3:2, for example 300
		// by 200 pixels.
		selected_img.setAspectRatio(3, 2);
		
		
		Context context = getApplicationContext();
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		if(MKLGRKU_Utills.selectedImageUri!=null)
		{
			selectedImageUri = MKLGRKU_Utills.selectedImageUri;
			try {
				// The screen height is passed as the size argument to the orientation helper.
				bmp  = MKLGRKU_AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri,screenHeight);
				// copy returns a separate mutable ARGB_8888 bitmap, using 4 bytes per pixel.
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
				// The return stops onCreate from going on to set a null bitmap and attach
				// listeners after finish.
				finish();
				return;
			}
		
		}
		else
		{
			 // With no URI, temp.jpg is read from external storage when it is mounted, and
			 // otherwise from the app's private files directory.
			 if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			  mFileTemp = new File(
							Environment.getExternalStorageDirectory(), "temp.jpg");
				} else {
					mFileTemp = new File(getFilesDir(), "temp.jpg");
				}
			
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 
			 bmp = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(),
						options);
			 
			 bmp = MKLGRKU_AdjustBitmap.adjustImageOrientation(mFileTemp, bmp);
			 bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			 
			
		}
		
		
		selected_img.setImageBitmap(bmp);
		
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The result covers only the region inside the crop window, in the bitmap's own
				// pixels.
				bmp1 = selected_img.getCroppedImage();
				
				MKLGRKU_Utills.bmp = bmp1;
				
				if(MKLGRKU_Utills.check)
				{
					Intent i = new Intent(MKLGRKU_CropImageActivity.this,MKLGRKU_ChangeBGActivity.class);
					startActivity(i);
					finish();
				}
				else
				{
					setResult(RESULT_OK);
					finish();
				}
				
			}
		});
		
		
					
	}
	    
	   public static Bitmap rotateImage(Bitmap src, float degree) {
	       // create new matrix object 
	       Matrix matrix = new Matrix();
	       // setup rotation degree 
	       matrix.postRotate(degree);
	      // return new bitmap rotated using matrix
	       return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	   }
	
	
		@Override
		public void onBackPressed() {
			finish();
			super.onBackPressed();
		}
	
}
