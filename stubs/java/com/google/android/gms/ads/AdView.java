package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the ad service's banner, which can't be had here: loaded, it shows a placeholder. */
public class AdView extends View {
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(Color.BLACK);
        text.setTextSize(32);
    }

    /** Loads the banner. */
    public void a() {
        loaded = true;
        setBackgroundColor(Color.LTGRAY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            canvas.drawText("Ad", 16, getHeight() / 2f, text);
        }
    }
}
