/*
 * Robolectric tests of the background flow. The gallery result starts the crop, and the crop's
 * done button leaves a scaled, upright picture in MKLGRKU_Utills.bmp. The background screen then
 * stores that picture for the keyboard. The static fields of MKLGRKU_Utills carry the picture
 * between screens, so each test resets them first. The pictures are blank JPEGs written to app
 * storage in the sizes each check depends on.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MKLGRKU_ChangeBGActivityTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this, a picture or check flag set by one test would change what the next test's crop
     * reads.
     */
    @Before
    public void noPictureYet() {
        MKLGRKU_Utills.selectedImageUri = null;
        MKLGRKU_Utills.bmp = null;
        MKLGRKU_Utills.check = false;
    }

    /**
     * Writes a blank width by height JPEG to app storage, to be handed to the crop as a file URI
     * or found there by name.
     */
    File picture(String name, int width, int height) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Opens the crop screen as it is started, and presses its done button. */
    MKLGRKU_CropImageActivity cropAndPressDone(Intent intent) {
        MKLGRKU_CropImageActivity crop = Robolectric.buildActivity(MKLGRKU_CropImageActivity.class, intent).setup().get();
        // The done button should finish the crop screen, whether it returns a result or starts the
        // background screen.
        crop.btn_save.performClick();
        assertTrue(crop.isFinishing());
        return crop;
    }

    void assertStoredBackgroundIsThreeByTwo() {
        File stored = new File(new MKLGRKU_SessionManager(app).getKeyboardBackground());
        Bitmap background = BitmapFactory.decodeFile(stored.getAbsolutePath());
        assertNotNull(stored + " is a picture", background);
        // The stored crop is expected to be three wide by two high: width*2 equals height*3, as
        // 300 by 200 gives 600 = 600, with a tolerance of 3 for rounding.
        assertEquals(background.getWidth() * 2, background.getHeight() * 3, 3);
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndStored() throws IOException {
        MKLGRKU_ChangeBGActivity screen = Robolectric.buildActivity(MKLGRKU_ChangeBGActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", gallery.getType());

        // A 600 by 800 picture comes back from the gallery; the screen should store its URI and
        // start the crop for a result.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("chosen.jpg", 600, 800))));
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        MKLGRKU_CropImageActivity crop = cropAndPressDone(cropIntent);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The picture was scaled down to the screen's height before the crop.
        assertTrue(MKLGRKU_Utills.bmp.getWidth() <= app.getResources().getDisplayMetrics().heightPixels);

        // The crop's result carries no data; the screen acts on the request code alone.
        shadow.receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertStoredBackgroundIsThreeByTwo();
        assertNotNull(screen.bg_preview.getDrawable());
    }

    @Test
    public void tempJpgIsTurnedUprightByItsExif() throws IOException {
        // A 300 by 200 temp.jpg tagged as turned 90 degrees; with selectedImageUri cleared, the
        // crop is expected to load this file.
        File temp = picture("temp.jpg", 300, 200);
        ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        cropAndPressDone(new Intent(app, MKLGRKU_CropImageActivity.class));
        // A quarter turn swaps the sides, so 300 by 200 becomes 200 wide.
        assertEquals(200, MKLGRKU_Utills.bmp.getWidth());
    }

    @Test
    public void withCheckTheCropStartsTheBackgroundScreenWhichAppliesIt() throws IOException {
        // With check set, the crop should start the background screen itself instead of returning
        // a result.
        MKLGRKU_Utills.check = true;
        MKLGRKU_Utills.selectedImageUri = Uri.fromFile(picture("chosen.jpg", 600, 800));
        MKLGRKU_CropImageActivity crop = cropAndPressDone(new Intent(app, MKLGRKU_CropImageActivity.class));

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(MKLGRKU_ChangeBGActivity.class.getName(), next.getComponent().getClassName());
        // The background screen started with that intent applies bmp in onCreate, with no result
        // passed back.
        MKLGRKU_ChangeBGActivity screen = Robolectric.buildActivity(MKLGRKU_ChangeBGActivity.class, next).setup().get();
        assertStoredBackgroundIsThreeByTwo();
        assertNotNull(screen.bg_preview.getDrawable());
    }
}
