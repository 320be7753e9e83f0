/*
 * Drives the full-screen image screen and both photo pickers under Robolectric against the Backend
 * store. The image test stores a photo as an upload and opens the screen with that path as its
 * extra. It waits for the picture, then checks that a tap on the title finishes the screen. The
 * picker test sends each picker's crop request into a real CropImageActivity and feeds it a picked
 * file. It presses Crop, hands the cropper's result back to the picker, and reads the output
 * file's size.
 */
package com.pelmenex.app;

import static com.pelmenex.app.AccountSteps.next;
import static com.pelmenex.app.AccountSteps.photo;
import static com.pelmenex.app.AccountSteps.waitForPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.Backend;
import com.pelmenex.app.imagepicker.ImagePickerActivity;
import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import com.theartofdev.edmodo.cropper.CropImageActivity;

/** The full-screen image and the two photo pickers with their cropper (JOBS C16, C17). */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    @Test
    public void theImageScreenShowsTheImageOfItsExtraAndClosesOnTheTitle() throws Exception {
        // The photo is saved through the store first, so the "image" extra names a path that
        // saveUpload returned rather than a file on disk.
        String path = Backend.store().saveUpload(Files.readAllBytes(Paths.get(photo())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("image", path);
        ImageActivity screen = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        waitForPhoto(screen.findViewById(R.id.image));

        screen.findViewById(R.id.txtTitle).performClick();
        // Finishing can follow posted work, so the looper is run until isFinishing turns true
        // instead of being checked once.
        Idle.until(screen::isFinishing);
    }

    @Test
    public void bothPickersCropAPickedPhotoAndHandBackItsFile() throws Exception {
        // ImagePickerActivity asks the cropper for at most 400x400, ImagePickerActivity2 for a square.
        assertEquals("400x240", pickAndCrop(ImagePickerActivity.class));
        // The first size keeps the 1000x600 photo's 5:3 ratio within 400 wide, since 1000/600 =
        // 400/240. The second has equal sides.
        assertEquals("480x480", pickAndCrop(ImagePickerActivity2.class));
    }

    /** Opens the picker, picks a 1000x600 photo in the cropper, crops it; the size of the file handed back. */
    private static String pickAndCrop(Class<? extends Activity> pickerClass) throws Exception {
        // Setting up the picker makes it start the cropper, and next returns that started intent
        // so it can be built into a real CropImageActivity.
        Activity picker = Robolectric.buildActivity(pickerClass).setup().get();
        Intent crop = next(picker);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent pick = next(cropper);
        // The cropper itself asks for a pick with ACTION_GET_CONTENT, and a result has to be fed
        // back to that request before cropping can happen.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery's answer is simulated as RESULT_OK carrying a file Uri of a generated
        // 1000x600 photo.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(1000, 600)))));
        ArrayList<View> crops = new ArrayList<>();
        // Views are matched by the text "Crop", which can also hit views that are not buttons. The
        // filter on the next line leaves only Buttons, and the first one is clicked.
        cropper.getWindow().getDecorView().findViewsWithText(crops, "Crop", View.FIND_VIEWS_WITH_TEXT);
        crops.removeIf(view -> !(view instanceof Button));
        crops.get(0).performClick();

        // The cropper's result code and intent are handed back to the picker by hand, with the
        // original crop intent as the request they answer.
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker returns the stored file's path in its "destination" extra. Decoding that file
        // gives the size the crop really produced.
        Bitmap stored = BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getStringExtra("destination"));
        return stored.getWidth() + "x" + stored.getHeight();
    }
}
