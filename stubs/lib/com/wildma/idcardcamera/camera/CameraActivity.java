// Stand-in for IDCardCamera (com.wildma.idcardcamera), which Maven Central does not serve: only the members the app calls.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The ID-card camera screen is not rebuilt (the camera is a device): it writes a plain picture
 * (one grey card-sized image) to the cache folder and hands its path back as "image_path", as the
 * camera's own picture would be.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getCacheDir(), "idcard_" + getIntent().getIntExtra("take_type", 0) + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap picture = Bitmap.createBitmap(428, 270, Bitmap.Config.RGB_565);
        picture.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            setResult(RESULT_OK, new Intent().putExtra("image_path", file.getAbsolutePath()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
