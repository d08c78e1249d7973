// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity); see UCrop.java.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * No crop frame to drag: crops the largest centred part of the picture that has the asked aspect ratio
 * (the whole picture without one), writes it as PNG to the output file and returns OK with the output
 * Uri; a picture it can't read or write returns "cancelled".
 */
public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
             FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            float ratio = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
            int w = picture.getWidth(), h = picture.getHeight();
            if (ratio > 0) {
                w = Math.min(w, Math.round(h * ratio));
                h = Math.min(h, Math.round(w / ratio));
            }
            Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
