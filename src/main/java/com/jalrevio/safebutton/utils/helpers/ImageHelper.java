package com.jalrevio.safebutton.utils.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.utils.Constants;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picasso transformation that makes a round avatar, and the square crop of a client photo before
 * upload.
 */
public class ImageHelper implements Transformation {

    /**
     * Picasso wants the source recycled when a new bitmap is returned.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap squared = cropToSquare(source);
        // squared is square, so its width is also its height.
        int size = squared.getWidth();

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A circle fills the square, and ARGB_8888 leaves the corners transparent. A 200x300
        // source gives a 200-pixel square with radius 100 centred at (100, 100).
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);

        // createBitmap can return the same bitmap when the crop covers the whole image. Only a
        // separate bitmap is recycled here.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "round";
    }

    /**
     * Writes the centred square of the bitmap as a JPEG under IMAGE_CROP_FOLDER_PATH in the app's
     * files dir, replacing the previous one. Returns null when it can't be written.
     */
    public static File getCroppedImageAsFile(Bitmap bitmap) {
        File folder = new File(SafeButtonApp.getInstance().getFilesDir(), Constants.IMAGE_CROP_FOLDER_PATH);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }

        // The file name is fixed, so each call overwrites the previous crop.
        File file = new File(folder, "client_image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return cropToSquare(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap cropToSquare(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centred crop. For 400x300 the size is 300, the x offset (400-300)/2 = 50 and the y
        // offset 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }
}
