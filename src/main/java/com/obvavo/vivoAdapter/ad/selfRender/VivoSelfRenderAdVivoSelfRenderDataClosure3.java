package com.obvavo.vivoAdapter.ad.selfRender;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

class VivoSelfRenderAdVivoSelfRenderDataClosure3 extends ImageLoader {

    final VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData;

    VivoSelfRenderAdVivoSelfRenderDataClosure3(VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData) {
        this.vivoSelfRenderData = vivoSelfRenderData;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        vivoSelfRenderData.selfRenderAdApiSafety
                .ifPresent((selfRenderAdApi) ->
                        selfRenderAdApi.showImage(path, imageView));
    }
}
