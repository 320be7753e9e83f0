/*
 * Works the same way as ImagePickerActivity, but it locks the crop to a 1:1 square and keeps a
 * copy scaled to the 250-pixel profile bound. A successful crop is decoded, saved through
 * MediaManager and returned under the "destination" extra before the activity finishes. Any result
 * other than OK closes it with no result set. The static fields hold the last bitmap and path
 * after the activity closes.
 */
package com.pelmenex.app.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmenex.app.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ImagePickerActivity2 extends AppCompatActivity {

    /**
     * Copy whose longer side is at most 250 pixels; the saved file comes from the unscaled bitmap.
     */
    public static Bitmap mBitmap;
    public static String photoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera);

        // The 1:1 aspect ratio forces a square crop; no output size is requested.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setActivityTitle("My Crop")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAspectRatio(1, 1)
                .start(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult = true");
        Log.e("onActivityResult", "resultCode = " + resultCode);
        // A cancelled or failed crop closes the picker, which leaves the default cancelled result
        // for the caller.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());

                if (bitmap != null) {
                    mBitmap = BitmapUtils.keepProfileAspectRatio(bitmap);

                    // The full cropped bitmap is saved, not the 250-pixel copy.
                    photoPath = MediaManager.storeImage(this, bitmap);
                    Intent intent = new Intent();
                    // Uses the same extra key as ImagePickerActivity, so a caller can read the
                    // result from either picker in the same way.
                    intent.putExtra("destination", photoPath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
