package com.renbetec.free.photo.editor.photoactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.File;

public class BitmapResizer {

    /**
     * Reads only the image's bounds: null when the file is not an image, (-1, -1) when both sides
     * fit within maxSize, else the size it scales down to.
     */
    public static Point decodeFileSize(File file, int maxSize) {
        return scaledSize(decodeBounds(file.getAbsolutePath()), maxSize);
    }

    /**
     * The image scaled so that its longer side is at most maxSize, or null when it is not one.
     */
    public static Bitmap decodeScaled(String path, int maxSize) {
        BitmapFactory.Options options = decodeBounds(path);
        Point size = scaledSize(options, maxSize);
        if (size == null) {
            return null;
        }
        // A large image is read at the largest power-of-two fraction that still covers its scaled
        // size, so it is never decoded whole.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (size.x != -1 && options.outWidth / (options.inSampleSize * 2) >= size.x
                && options.outHeight / (options.inSampleSize * 2) >= size.y) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || size.x == -1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
    }

    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static Point scaledSize(BitmapFactory.Options options, int maxSize) {
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        if (options.outWidth <= maxSize && options.outHeight <= maxSize) {
            return new Point(-1, -1);
        }
        float scale = (float) maxSize / Math.max(options.outWidth, options.outHeight);
        return new Point(Math.round(options.outWidth * scale), Math.round(options.outHeight * scale));
    }

    /**
     * The middle part of the bitmap that has the aspect ratio of width by height.
     */
    public static Rect centerCrop(Bitmap bitmap, float width, float height) {
        float scale = Math.min(bitmap.getWidth() / width, bitmap.getHeight() / height);
        int cropWidth = (int) (width * scale);
        int cropHeight = (int) (height * scale);
        int left = (bitmap.getWidth() - cropWidth) / 2;
        int top = (bitmap.getHeight() - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }
}
