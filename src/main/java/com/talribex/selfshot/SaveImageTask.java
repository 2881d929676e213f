/*
 * Background task that turns captured picture bytes into a saved PNG. It decodes the bytes at
 * reduced size, rotates them by pictureRotation, optionally tints them, compresses them, writes
 * the file under HomeActivity.storageRoot and requests a media scan. Results are left in the
 * HomeActivity fields pictureBitmap, pictureBytes and picturePath. Only the first byte array given
 * to execute is used.
 */
package com.talribex.selfshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.talribex.selfshot.camera.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

final class SaveImageTask
extends AsyncTask {
    final HomeActivity activity;

    private SaveImageTask(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible overload.
     */
    SaveImageTask(HomeActivity homeActivity, byte ignored) {
        this(homeActivity);
    }

    private Void doInBackground(byte[] ... data) {
        try {
            String fileName;
            byte[] pictureData = data[0];
            Matrix matrix = new Matrix();
            matrix.postRotate(this.activity.pictureRotation);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each side, so a 4000x3000 picture decodes to 2000x1500.
            options.inSampleSize = 2;
            this.activity.pictureBitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
            this.activity.pictureBitmap = Bitmap.createBitmap(this.activity.pictureBitmap, 0, 0, this.activity.pictureBitmap.getWidth(), this.activity.pictureBitmap.getHeight(), matrix, true);
            // A Canvas needs a mutable bitmap, hence this mutable ARGB_8888 copy.
            this.activity.pictureBitmap = this.activity.pictureBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (this.activity.colorIndex != 0) {
                Canvas canvas = new Canvas(this.activity.pictureBitmap);
                float[] matrixValues = null;
                // ColorMatrix rows are R, G, B and A, five entries each. Index 0 at 0.5 keeps half
                // the red and zeroes green and blue. Index 6 keeps half the green only, index 12
                // half the blue only, and index 18 at 1 keeps alpha.
                if (this.activity.colorIndex == 1) {
                    matrixValues = new float[]{0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
                } else if (this.activity.colorIndex == 2) {
                    matrixValues = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
                } else if (this.activity.colorIndex == 3) {
                    matrixValues = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
                }
                if (this.activity.colorIndex != 0) {
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrixValues)));
                    // The filtered image is drawn over its own pixels, so opaque pixels take the
                    // tinted colour.
                    canvas.drawBitmap(this.activity.pictureBitmap, 0.0f, 0.0f, paint);
                }
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            this.activity.pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            this.activity.pictureBytes = byteArrayOutputStream.toByteArray();
            // Burst shots are named by System.currentTimeMillis(); other shots are named by
            // dateFormat applied to the current time.
            if (this.activity.burstActive == 0) {
                fileName = "IMG_" + this.activity.dateFormat.format(new Date()) + ".png";
            } else {
                fileName = "IMG_" + System.currentTimeMillis() + ".png";
            }
            this.activity.picturePath = HomeActivity.storageRoot + File.separator + fileName;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(this.activity.picturePath);
                try {
                    fileOutputStream.write(this.activity.pictureBytes);
                } finally {
                    fileOutputStream.close();
                }
                DeviceUtils.scanMediaFile(this.activity, this.activity.picturePath);
                // timerSeconds is cleared only after a successful write.
                this.activity.timerSeconds = 0;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            // This second scan request runs whether or not the write succeeded.
            this.activity.scanMediaFile(this.activity.picturePath);
            return null;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object ... params) {
        // The raw AsyncTask entry point casts the varargs to byte[][], so execute must be given
        // byte arrays.
        return this.doInBackground((byte[][])params);
    }

    @Override
    protected final void onPostExecute(Object object) {
        // Runs on the UI thread even after an early error return. Resetting colorIndex to 0 means
        // the next picture is saved untinted.
        this.activity.colorIndex = 0;
        this.activity.shutterButton.setEnabled(true);
        this.activity.burstButton.setEnabled(true);
        this.activity.videoButton.setEnabled(true);
        this.activity.burstButton.setBackgroundResource(R.drawable.camera_burst);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
