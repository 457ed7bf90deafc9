package com.obvavo.vivoAdapter.ad.selfRender;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.ads.MediaView;
import com.obvavo.ads.R;
import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.ads.factory3.CloseControlFactory;
import com.obvavo.ads.impl.SelfRenderAdConfBuildImpl;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.ObjEmptySafety;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

class VivoSelfRenderAdVivoSelfRenderDataClosure2 implements ViewTreeObserver.OnGlobalLayoutListener {

    final VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData;
    final SelfRenderAdContainer selfRenderAdContainer;

    final Context context;
    final MediaView iconView;
    final NativeResponse nativeResponse;
    final VivoSelfRenderAd vivoSelfRenderAdApi;
    final MediaView hintView;
    final MediaView mediaView;
    final List realClickViewList;
    final View closeView;

    VivoSelfRenderAdVivoSelfRenderDataClosure2(VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData,
                                               SelfRenderAdContainer selfRenderAdContainer,
                                               Context context, MediaView iconView, NativeResponse nativeResponse,
                                               VivoSelfRenderAd vivoSelfRenderAdApi, MediaView hintView, MediaView mediaView,
                                               List realClickViewList, View closeView) {
        this.vivoSelfRenderData = vivoSelfRenderData;
        this.selfRenderAdContainer = selfRenderAdContainer;
        this.context = context;
        this.iconView = iconView;
        this.nativeResponse = nativeResponse;
        this.vivoSelfRenderAdApi = vivoSelfRenderAdApi;
        this.hintView = hintView;
        this.mediaView = mediaView;
        this.realClickViewList = realClickViewList;
        this.closeView = closeView;
    }

    @Override
    public void onGlobalLayout() {
        selfRenderAdContainer.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        //将原有的 selfRenderAdContainer 从父容器移除，用 VivoNativeAdContainer 包裹后再放回原位置
        final ViewGroup selfAdContainerParent = ObjEmptySafety
                .ofNullable(selfRenderAdContainer.getParent())
                .map((parentO) -> (parentO instanceof ViewGroup) ? (ViewGroup) parentO : null)
                .orElse(null);
        if (selfAdContainerParent == null) {
            LogTool.e(VivoSelfRenderAd.class.getSimpleName(), "registerAdContainer error , selfRenderAdContainer parent is null");
            return;
        }
        final VivoNativeAdContainer nativeContainer = new VivoNativeAdContainer(context);
        selfAdContainerParent.removeView(selfRenderAdContainer);
        selfAdContainerParent.addView(nativeContainer, selfRenderAdContainer.getLayoutParams());
        nativeContainer.addView(
                selfRenderAdContainer,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        //显示 iconView
        ObjEmptySafety.ofNullable(iconView)
                .ifPresent((iconContainer) -> {
                    iconContainer.removeAllViews();
                    final ImageView iconImage = new ImageView(context);
                    iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    iconContainer.addView(iconImage, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ObjEmptySafety
                            .ofNullable(nativeResponse.getIconUrl())
                            .map(url -> TextUtils.isEmpty(url) ? null : url)
                            .ifNotPresent((e) ->
                                    e.set(Enhance.random(nativeResponse.getImgUrl())))
                            .ifPresent((url) ->
                                    vivoSelfRenderAdApi.showImage(url, iconImage));
                });

        //显示提示
        ObjEmptySafety.ofNullable(hintView)
                .ifPresent((hintContainer) -> {
                    hintContainer.removeAllViews();
                    if (nativeResponse.getAdLogo() != null) {
                        final ImageView logoIv = new ImageView(context);
                        hintContainer.addView(logoIv, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        vivoSelfRenderAdApi.showImage(nativeResponse.getAdLogo(), logoIv);
                    } else if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                        final ImageView logoIv = new ImageView(context);
                        hintContainer.addView(logoIv, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        vivoSelfRenderAdApi.showImage(nativeResponse.getAdMarkUrl(), logoIv);
                    } else {
                        final String adLogoTxt = ObjEmptySafety
                                .ofNullable(nativeResponse.getAdMarkText())
                                .ifNotPresent((e) ->
                                        e.set(nativeResponse.getAdTag()))
                                .orElse("广告");
                        final TextView tipTv = new TextView(context);
                        hintContainer.addView(tipTv, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        tipTv.setText(adLogoTxt);
                    }
                });

        //按素材类型填充媒体视图
        ObjEmptySafety.of(mediaView)
                .ifPresent((mediaContainer) -> {
                    mediaContainer.removeAllViews();
                    switch (nativeResponse.getMaterialMode()) {
                        case -1:
                        case 3:
                            vivoSelfRenderData.fillSmallImg(
                                    mediaContainer,
                                    nativeResponse,
                                    nativeContainer,
                                    (View) ObjEmptySafety.ofNullable(realClickViewList)
                                            .map((realClickViewList) ->
                                                    realClickViewList.size() > 0 ? realClickViewList.get(0) : null)
                                            .orElse(null)
                            );
                            break;
                        case 1:
                            vivoSelfRenderData.fillGroupImg(
                                    mediaContainer,
                                    nativeResponse,
                                    nativeContainer,
                                    (View) ObjEmptySafety.ofNullable(realClickViewList)
                                            .map((realClickViewList) ->
                                                    realClickViewList.size() > 0 ? realClickViewList.get(0) : null)
                                            .orElse(null)
                            );
                            break;
                        case 2:
                            vivoSelfRenderData.fillLargeImg(
                                    mediaContainer,
                                    nativeResponse,
                                    nativeContainer,
                                    (View) ObjEmptySafety.ofNullable(realClickViewList)
                                            .map((realClickViewList) ->
                                                    realClickViewList.size() > 0 ? realClickViewList.get(0) : null)
                                            .orElse(null)
                            );
                            break;
                        case 4:
                            vivoSelfRenderData.fillMediaVideo(
                                    mediaContainer,
                                    nativeResponse,
                                    nativeContainer,
                                    (View) ObjEmptySafety.ofNullable(realClickViewList)
                                            .map((realClickViewList) ->
                                                    realClickViewList.size() > 0 ? realClickViewList.get(0) : null)
                                            .orElse(null),
                                    (VivoSelfRenderAd.VivoSelfRenderAdListener) vivoSelfRenderAdApi.mPlatformAdListenerSafety.orElse(null)
                            );
                            break;
                    }
                });
        vivoSelfRenderData.fillCount.addAndGet(1);
        //误触纠正按钮，点击后关闭广告
        final View misTouchCorrect = selfRenderAdContainer.findViewById(R.id.mis_touch_correct);
        if (misTouchCorrect != null) {
            misTouchCorrect.setOnClickListener((clickedView) -> {
                vivoSelfRenderData.release();
                ((SelfRenderAdConfBuildImpl) vivoSelfRenderAdApi.mObvavoLoadAdConf).getListenerSafety()
                        .ifPresent((listener) ->
                                listener.onAdClose(vivoSelfRenderAdApi.mObvavoAd));
            });
        }
        //显示 closeBtn
        ObjEmptySafety.ofNullable(closeView)
                .ifPresent((closeBtn) -> {
                    final boolean respond = CloseControlFactory.Companion_2.getS_INSTANCE().nextStrategy(vivoSelfRenderAdApi.getAdType(), true);
                    LogTool.d("respond = " + respond);
                    if (!respond) {
                        if (misTouchCorrect != null) {
                            misTouchCorrect.setVisibility(View.GONE);
                        }
                        closeBtn.setClickable(false);
                    } else {
                        if (misTouchCorrect != null) {
                            misTouchCorrect.setVisibility(View.VISIBLE);
                        }
                        closeBtn.setOnClickListener((es) -> {
                            vivoSelfRenderData.release();
                            ((SelfRenderAdConfBuildImpl) vivoSelfRenderAdApi.mObvavoLoadAdConf).getListenerSafety()
                                    .ifPresent((listener) ->
                                            listener.onAdClose(vivoSelfRenderAdApi.mObvavoAd));
                        });
                    }
                });

    }
}
