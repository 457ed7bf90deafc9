// Small replacement for the banner library's page transformers: how the next image comes in.
package com.youth.banner;

import android.view.View;

public abstract class Transformer {
    /** The next image unfolds from its left edge. */
    public static final Transformer Accordion = new Transformer() {
        @Override
        public void bringIn(View page) {
            page.setPivotX(0);
            page.setScaleX(0f);
            page.animate().scaleX(1f).start();
        }
    };

    public abstract void bringIn(View page);
}
