/*
 * Tiles a text over the whole view as a faint grid turned by -30 degrees about the centre. Setting
 * the text redraws the view, and a null or empty text draws nothing.
 */
package com.example.zhoushuangquan.webapplication.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

/**
 * 水印：文字倾斜后铺满整个视图，不拦截触摸
 */
public class WaterMarkView extends View {

    private String waterName;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterMarkView(Context context) {
        super(context);
        // Alpha 50 of 255 on black keeps the mark faint over whatever lies beneath.
        paint.setColor(Color.argb(50, 0, 0, 0));
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
        invalidate();
    }

    public String getWaterName() {
        return waterName;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(waterName)) {
            return;
        }
        float textWidth = paint.measureText(waterName);
        // Gaps scale with the text size. With a 32 px size, rows are 192 px apart and each copy is
        // followed by 96 px of space.
        float stepX = textWidth + paint.getTextSize() * 3;
        float stepY = paint.getTextSize() * 6;
        int size = Math.max(getWidth(), getHeight());
        // The rotation is undone by restore, so the canvas returns to its caller unturned.
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        // Starting at minus the larger side and running to twice it leaves no bare corners once
        // the grid is turned.
        for (float y = -size; y < size * 2; y += stepY) {
            for (float x = -size; x < size * 2; x += stepX) {
                canvas.drawText(waterName, x, y, paint);
            }
        }
        canvas.restore();
    }
}
