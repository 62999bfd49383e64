/*
 * ImageButton that always measures itself as a square. The side is the smaller of the offered
 * width and height, shrunk on screens whose short-to-long side ratio is narrow. The screen size is
 * read once by each constructor and reused by every later measure pass.
 */
package com.renbetec.free.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton {
    /**
     * Stay 0 until getDimens runs; onMeasure then skips the shrink step.
     */
    int screenWidth, screenHeight;

    public SquareImageButton(Context context) {
        super(context);
        getDimens(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDimens(context);
    }

    @SuppressLint("NewApi")
    void getDimens(Context context)
    {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Before API 13, the deprecated getWidth and getHeight are used because Display.getSize is
        // unavailable there.
        if (Build.VERSION.SDK_INT < 13)
        {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        else
        {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored; only the sizes offered by the parent are used.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // For example, an offer of 300 by 200 gives a side of 200.
        int size= (width > height) ? height : width;

        float multipler= 1;
        if (screenWidth > 0 && screenHeight > 0)
        {
            // Taking the min and max makes the ratio the same in portrait and landscape.
            float smaller= Math.min(screenWidth, screenHeight);
            float bigger= Math.max(screenWidth, screenHeight);
            float ratio=  smaller / bigger;

            // shrink the button on screens with a narrower aspect ratio
            if (ratio >= .5635f && ratio < .601f)
            {
                multipler= .9f;
            }
            else if (ratio < .5635f)
            {
                multipler= .75f;
            }
        }

        // The int cast truncates: a side of 201 at 0.75 gives 150.75, which becomes 150.
        int evenSize= (int) (size * multipler);

        setMeasuredDimension(evenSize, evenSize);
    }
}
