// Stand-in for the unserved SVGAPlayer library (a renderer): the drawable of an animation; it draws only the dynamic texts, stacked in the centre.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int height = 0;
        for (StaticLayout text : dynamicItem.dynamicTexts.values()) height += text.getHeight();
        float top = bounds.exactCenterY() - height / 2f;
        // Texts stack in HashMap order, which is unspecified; SVGAPlayer instead draws each text
        // inside the layer named by its key.
        for (StaticLayout text : dynamicItem.dynamicTexts.values()) {
            canvas.save();
            canvas.translate(bounds.exactCenterX() - text.getWidth() / 2f, top);
            text.draw(canvas);
            canvas.restore();
            top += text.getHeight();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
