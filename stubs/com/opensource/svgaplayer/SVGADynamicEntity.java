// Stand-in for the unserved SVGAPlayer library: texts and images that replace named layers of an animation.
package com.opensource.svgaplayer;

import android.text.StaticLayout;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, StaticLayout> dynamicTexts = new HashMap<>();
    final Map<String, String> dynamicImages = new HashMap<>();

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicTexts.put(forKey, layoutText);
    }

    /** An image by url for the layer named forKey; this stand-in draws no layers, so it is only kept. */
    public void setDynamicImage(String url, String forKey) {
        dynamicImages.put(forKey, url);
    }
}
