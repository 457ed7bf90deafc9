// Stand-in for the host ad SDK's self-render types: the data of a loaded ad, which the game lays out
// itself, and the config builder of a self-render ad.
package com.obvavo.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderListener;

import java.util.List;

public interface SelfRenderBase {

    interface SelfRenderData {
        boolean isInvalid();

        void registerAdContainer(Context context, SelfRenderAdContainer selfRenderAdContainer, MediaView iconView,
                                 MediaView mediaView, MediaView hintView, View closeView, List<View> clickViewList);

        String getAdTitle();

        SelfRenderData setTitleTextView(TextView titleTv);

        String getAdDesc();

        SelfRenderData setDescTextView(TextView descTv);

        String getCtaText();

        SelfRenderData setCtaButton(TextView ctaBtn);

        Object getImage();

        void release();
    }

    interface SelfRenderAdConfBuilder extends Ad.LoadAdConf {
        SelfRenderAdConfBuilder setListener(SelfRenderListener listener);

        SelfRenderAdConfBuilder setMediaVideoListener(MediaVideoListener listener);
    }
}
