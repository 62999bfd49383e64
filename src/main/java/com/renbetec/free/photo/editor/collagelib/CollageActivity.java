/*
 * Builds one square collage bitmap from photo paths in the intent and shows it, with a button that
 * saves it as a JPEG. onCreate decodes each path at a size that keeps all photos inside a memory
 * budget and drops any that fail. It then picks a drawing mode from the intent's flags, blur
 * winning over scrapbook and grid as the fallback. The finished bitmap is kept in a field so the
 * save button writes exactly what is shown.
 */
package com.renbetec.free.photo.editor.collagelib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.renbetec.free.photo.editor.R;
import com.renbetec.free.photo.editor.imagesavelib.MyPhotos;
import com.renbetec.free.photo.editor.photoactivity.BitmapResizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Composes the chosen photos into one square picture: a grid, one photo over a blurred copy of
 * itself, or tilted prints scattered on paper.
 */
public class CollageActivity extends AppCompatActivity {
    public static final String EXTRA_PATHS = "image_paths";
    public static final String EXTRA_BLUR = "is_blur";
    public static final String EXTRA_SCRAPBOOK = "is_scrap_book";
    public static final int SCRAPBOOK_PAPER = 0xFFF3E5C8;
    private static final float MAX_SIZE = 1024f;
    private static final int BLUR_SIZE = 24;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity);

        Intent intent = getIntent();
        String[] paths = intent.getStringArrayExtra(EXTRA_PATHS);
        // Falls back to a single path sent under another key, so one photo still makes a collage.
        if (paths == null) {
            paths = new String[]{intent.getStringExtra("selected_image_path")};
        }
        int photoSize = Utility.maxSizeForDimension(this, paths.length, MAX_SIZE);
        List<Bitmap> photos = new ArrayList<>();
        for (String path : paths) {
            Bitmap photo = BitmapResizer.decodeScaled(path, photoSize);
            if (photo != null) {
                photos.add(photo);
            }
        }
        if (photos.isEmpty()) {
            finish();
            return;
        }

        // The collage counts as one image of the budget, capped at MAX_SIZE; a 256 MB heap gives
        // sqrt(32 MB / 4), about 2896, so the side is 1024. More photos share the same eighth, so
        // each decodes smaller.
        int side = Utility.maxSizeForDimension(this, 1, MAX_SIZE);
        collage = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        if (intent.getBooleanExtra(EXTRA_BLUR, false)) {
            drawBlur(canvas, photos.get(0), side);
        } else if (intent.getBooleanExtra(EXTRA_SCRAPBOOK, false)) {
            drawScrapbook(canvas, photos, side);
        } else {
            drawGrid(canvas, photos, side);
        }
        ((ImageView) findViewById(R.id.collage_image)).setImageBitmap(collage);

        findViewById(R.id.collage_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPhotos.saveBitmap(CollageActivity.this, collage);
            }
        });
    }

    /**
     * Cell index of a grid of count cells, as near square as it goes, over side by side pixels.
     */
    private static RectF cell(int index, int count, int side) {
        // Columns are the ceiling of the square root, rows just enough for the rest; 5 photos give
        // 3 columns and 2 rows, so photo 4 sits at column 1 of row 1 and the last row stays partly
        // empty.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        float width = (float) side / columns;
        float height = (float) side / rows;
        float left = index % columns * width;
        float top = index / columns * height;
        return new RectF(left, top, left + width, top + height);
    }

    private void drawGrid(Canvas canvas, List<Bitmap> photos, int side) {
        for (int i = 0; i < photos.size(); i++) {
            RectF cell = cell(i, photos.size(), side);
            Bitmap photo = photos.get(i);
            // Only the middle of each photo that matches the cell's shape is drawn, so cells fill
            // without stretching.
            canvas.drawBitmap(photo, BitmapResizer.centerCrop(photo, cell.width(), cell.height()), cell, paint);
        }
    }

    /**
     * The photo shrunk to a tiny copy and stretched back over the whole square is the blurred
     * ground; the photo itself sits on it, fitted at 85%.
     */
    private void drawBlur(Canvas canvas, Bitmap photo, int side) {
        Rect crop = BitmapResizer.centerCrop(photo, side, side);
        Bitmap tiny = Bitmap.createScaledBitmap(
                Bitmap.createBitmap(photo, crop.left, crop.top, crop.width(), crop.height()), BLUR_SIZE, BLUR_SIZE, true);
        // Stretching the 24-pixel copy back with filtering smears neighbouring colours together,
        // which makes the blur.
        canvas.drawBitmap(tiny, null, new Rect(0, 0, side, side), paint);

        // Fits the whole photo at 85% of the side by its longer edge; a 400 by 200 photo on a 1024
        // square becomes about 870 by 435, centred.
        float scale = 0.85f * side / Math.max(photo.getWidth(), photo.getHeight());
        float width = photo.getWidth() * scale;
        float height = photo.getHeight() * scale;
        canvas.drawBitmap(photo, null, new RectF((side - width) / 2, (side - height) / 2, (side + width) / 2, (side + height) / 2), paint);
    }

    /**
     * Each photo becomes a white-bordered print in its own grid cell, shifted and tilted a little
     * at random, on plain paper.
     */
    private void drawScrapbook(Canvas canvas, List<Bitmap> photos, int side) {
        canvas.drawColor(SCRAPBOOK_PAPER);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(Color.WHITE);
        Random random = new Random();
        for (int i = 0; i < photos.size(); i++) {
            RectF cell = cell(i, photos.size(), side);
            Bitmap photo = photos.get(i);
            // Each print fills 65% of its cell by the tighter dimension, keeping the photo's
            // shape.
            float scale = 0.65f * Math.min(cell.width() / photo.getWidth(), cell.height() / photo.getHeight());
            float halfWidth = photo.getWidth() * scale / 2;
            float halfHeight = photo.getHeight() * scale / 2;
            // The random shift is at most a twentieth of the cell either way.
            float x = cell.centerX() + (random.nextFloat() - 0.5f) * cell.width() / 10;
            float y = cell.centerY() + (random.nextFloat() - 0.5f) * cell.height() / 10;
            float margin = 0.05f * Math.min(cell.width(), cell.height());

            canvas.save();
            // Tilt lies between -15 and 15 degrees about the print's own centre; save and restore
            // keep one print's rotation from reaching the next.
            canvas.rotate(random.nextFloat() * 30 - 15, x, y);
            canvas.drawRect(x - halfWidth - margin, y - halfHeight - margin, x + halfWidth + margin, y + halfHeight + margin, border);
            canvas.drawBitmap(photo, null, new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), paint);
            canvas.restore();
        }
    }
}
