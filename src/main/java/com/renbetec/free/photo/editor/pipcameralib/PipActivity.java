/*
 * Builds a picture-in-picture image from one photo: the whole photo is the background, and a
 * cropped copy cut out by a mask image is pasted at the frame's position with a shade image on
 * top. onCreate decodes the photo, builds one frame per mask, draws the first, and redraws
 * whenever the horizontal list reports a new index. picture holds the latest drawing, so saving
 * writes what is on screen.
 */
package com.renbetec.free.photo.editor.pipcameralib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renbetec.free.photo.editor.R;
import com.renbetec.free.photo.editor.imagesavelib.MyPhotos;
import com.renbetec.free.photo.editor.photoactivity.BitmapResizer;

/**
 * Picture in picture: the photo as the ground, the photo again inside the chosen frame.
 */
public class PipActivity extends AppCompatActivity {
    private PipEntity[] frames;
    private Bitmap photo;
    private Bitmap picture;
    private ImageView pipImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_activity);

        // Path and size limit come from the intent; without a limit the longer side is capped at
        // 600 pixels, and an unreadable file ends the activity.
        photo = BitmapResizer.decodeScaled(getIntent().getStringExtra("selectedImagePath"), getIntent().getIntExtra("MAX_SIZE", 600));
        if (photo == null) {
            finish();
            return;
        }
        // pos holds two values per frame, so frame i takes entries 2i and 2i+1; pos must be at
        // least twice as long as maskIdList, and the other lists at least as long.
        frames = new PipEntity[UtilityPip.maskIdList.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new PipEntity(UtilityPip.pos[2 * i], UtilityPip.pos[2 * i + 1],
                    UtilityPip.maskIdList[i], UtilityPip.shadeIdList[i], UtilityPip.pipRecyclerIdArray[i]);
        }
        pipImage = (ImageView) findViewById(R.id.pip_image);
        drawFrame(0);

        RecycleAdapter adapter = new RecycleAdapter(frames);
        adapter.setPipRcListener(new RecycleAdapter.PipRecyclerIndexChanged() {
            @Override
            public void onIndexChanged(int index) {
                drawFrame(index);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pip_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.pip_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPhotos.saveBitmap(PipActivity.this, picture);
            }
        });
    }

    /**
     * The photo cut to the frame's mask and its shade are drawn at the frame's position.
     */
    private void drawFrame(int index) {
        PipEntity frame = frames[index];
        Bitmap mask = BitmapFactory.decodeResource(getResources(), frame.maskId);
        Bitmap inner = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas innerCanvas = new Canvas(inner);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The middle of the photo with the mask's shape is scaled onto a canvas the mask's size.
        innerCanvas.drawBitmap(photo, BitmapResizer.centerCrop(photo, mask.getWidth(), mask.getHeight()),
                new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
        Paint maskPaint = new Paint();
        // DST_IN keeps what is already drawn only where the mask is opaque, scaling its alpha by
        // the mask's, so the photo takes the mask's outline.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        innerCanvas.drawBitmap(mask, 0, 0, maskPaint);

        // A fresh mutable copy on each frame change, so earlier frames never build up on the
        // background.
        picture = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(picture);
        canvas.drawBitmap(inner, frame.dx, frame.dy, paint);
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), frame.shadeId), frame.dx, frame.dy, paint);
        pipImage.setImageBitmap(picture);
    }
}
