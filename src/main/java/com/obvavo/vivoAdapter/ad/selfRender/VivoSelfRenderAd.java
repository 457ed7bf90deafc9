/*
 * Adapts the vivo native ad SDK to SelfRenderAdApi. loadAd creates a VivoNativeAd whose callbacks
 * go to VivoSelfRenderAdListener, which on success wraps the first NativeResponse in a
 * VivoSelfRenderData and stores it for getSelfRenderData. The host then calls registerAdContainer:
 * once the container is attached to a window and laid out, FillDataOnLayoutListener wraps it in a
 * VivoNativeAdContainer, fills the icon, hint and media views according to the response's material
 * mode, and wires the close and mis-touch views. Load state is shared through isLoadingFlag and
 * isReady, and a data object becomes invalid once it has been filled the per-type maximum number
 * of times or released by a close. Clicks, load errors and video events are forwarded to the
 * listeners held by the load config.
 */
package com.obvavo.vivoAdapter.ad.selfRender;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.ads.AdType;
import com.obvavo.ads.MediaView;
import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.api.SelfRenderAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.core.AdProcess;
import com.obvavo.ads.factory3.CloseControlFactory;
import com.obvavo.ads.impl.SelfRenderAdConfBuildImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.SelfRenderListener;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.R;
import com.obvavo.vivoAdapter.ad.VivoAdBase;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VivoSelfRenderAd extends VivoAdBase<SelfRenderAd,SelfRenderAdConfBuildImpl, VivoNativeAd, VivoSelfRenderAd.VivoSelfRenderAdListener> implements SelfRenderAdApi {

    /**
     * Receives both the load callbacks and the video media callbacks. Each one first looks up the
     * ad through adImplReference and does nothing when that yields null, so callbacks arriving
     * after the ad is gone have no effect.
     */
    protected static class VivoSelfRenderAdListener  extends AdObjEmptySafetyListener<VivoSelfRenderAd, SelfRenderListener> implements NativeAdListener, MediaListener {

        public VivoSelfRenderAdListener(VivoSelfRenderAd ad) {
            super(ad, ad.mObvavoLoadAdConf.getListenerSafety());
        }

        @Override
        public void onADLoaded(final List<NativeResponse> list) {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(ad -> {
                // Only the first response of the list is used; a null or empty list falls through
                // to ifNotPresent, ends the loading state and is reported as AD_ITEM_NULL.
                ObjEmptySafety.ofNullable(list).map(nativeResponseList -> {
                    if (nativeResponseList.size() > 0) {
                        return nativeResponseList.get(0);
                    } else {
                        return null;
                    }
                }).ifPresent(nativeResponse -> {
                    // The ready and loading flags and the stored data change before the listener
                    // fires. A listener that calls getSelfRenderData from onAdLoaded therefore
                    // sees the new data, and a loadAd call made from there is not skipped by its
                    // in-flight check.
                    ad.isReady = true;
                    ad.isLoadingFlag.set(false);
                    ad.selfRenderDataObjEmptySafety.set(new VivoSelfRenderData(nativeResponse, ad));
                    // The loaded callback goes through adListenerObjEmptySafety, while the error
                    // paths read the listener straight from the load config.
                    adListenerObjEmptySafety.ifPresent(listener->listener.onAdLoaded(ad.mObvavoAd));
                    // 打印广告加载成功的log
                    AdLoaderFactory.printAdProcess(AdProcess.load_ad_success, ad, ad.mPlatformAdSafety);
                }).ifNotPresent(() -> {
                    // The loading flag must be cleared on this path too, or loadAd would ignore
                    // every later request.
                    ad.isLoadingFlag.set(false);
                    ad.mObvavoLoadAdConf.getListenerSafety().ifPresent(listener -> {
                        listener.onError(ad.mObvavoAd, AdError.AD_ITEM_NULL);
                    });
                });
            });
        }


        @Override
        public void onNoAD(com.vivo.ad.model.AdError adError) {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(ad -> {
                // A failed load also drops any earlier data, so getSelfRenderData turns empty even
                // if a previous ad was still unused.
                ad.isReady = false;
                ad.isLoadingFlag.set(false);
                ad.selfRenderDataObjEmptySafety.set(null);
                ad.mObvavoLoadAdConf.getListenerSafety().ifPresent(listener -> {
                    // The SDK's error code and message are converted into the shared error type by
                    // buildVivoAdError before being reported.
                    listener.onError(ad.mObvavoAd, VivoAdLoader.buildVivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
                });
                // 打印广告加载失败的log
                AdLoaderFactory.printAdProcess(AdProcess.load_ad_failed, ad, ad.mPlatformAdSafety);
            });
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(ad ->{
                // 打印广告展示的log
                AdLoaderFactory.printAdProcess(AdProcess.show_ad, ad, ad.mPlatformAdSafety);
            });
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(ad ->{
                // 视为用完了，使得isReady = false；
                ad.isReady = false;
                // Clearing the stored data leaves getSelfRenderData empty after a click until the
                // next successful load.
                ad.selfRenderDataObjEmptySafety.set(null);
                ad.mObvavoLoadAdConf.getListenerSafety().ifPresent(listener -> {
                    listener.onAdClicked(ad.mObvavoAd);
                });
                // 打印广告点击的log
                AdLoaderFactory.printAdProcess(AdProcess.click_ad, ad, ad.mPlatformAdSafety);
            });

        }

        @Override
        public void onVideoCached() {
            // 回调未实现，忽略
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(ad->{
                ad.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(listener->{
                    // Video errors go to the media video listener rather than the load listener,
                    // with the SDK code and message converted by buildVivoAdError.
                    listener.onPlayError(VivoAdLoader.buildVivoAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                });
            });
        }

        @Override
        public void onVideoStart() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(ad->{
                ad.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(listener->{
                    // Video callbacks reach this object because fillMediaVideo passes it to
                    // setMediaListener on the NativeVideoView.
                    listener.onPlayStart(ad.mObvavoAd);
                });
            });
        }

        @Override
        public void onVideoPause() {
            // 回调未实现，忽略
        }

        @Override
        public void onVideoCompletion() {
            // 视频播放完成
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(ad->{
                ad.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(listener->{
                    listener.onPlayCompletion(ad.mObvavoAd);
                });
            });
        }

        @Override
        public void onVideoPlay() {
            // 回调未实现，忽略
        }
    }

    /**
     * Wraps one NativeResponse together with its owning ad. The getters return null once isInvalid
     * is true, and release forces that state for good.
     */
    protected static class VivoSelfRenderData implements SelfRenderBase.SelfRenderData{

        /**
         * Holds the loaded response; release empties it, after which the getters and fills no
         * longer see it.
         */
        private final ObjEmptySafety<NativeResponse> mResultSafety = ObjEmptySafety.createEmpty();
        /**
         * Number of completed layout fills, compared in isInvalid against the per-ad-type maximum.
         */
        final AtomicInteger fillCount = new AtomicInteger(0);
        /**
         * Back reference to the owning ad, used for its ad type, its showImage loader, its
         * resources and its listeners.
         */
        final ObjEmptySafety<VivoSelfRenderAd> selfRenderAdApiSafety = ObjEmptySafety.createEmpty();

        public VivoSelfRenderData(NativeResponse nativeResponse, VivoSelfRenderAd ad) {
            this.mResultSafety.set(nativeResponse);
            selfRenderAdApiSafety.set(ad);
        }

        @Override
        public boolean isInvalid() {
            // Invalid when the response or the ad is missing, or when fillCount has reached
            // readVivoAdMaximumEffectiveShowCount for the ad type. For example, with a maximum of
            // 1, the first onGlobalLayout fill raises fillCount from 0 to 1, and every getter
            // returns null from then on.
            return !mResultSafety.isPresent() || !selfRenderAdApiSafety.isPresent() || fillCount.get() >= VivoAdLoader.readVivoAdMaximumEffectiveShowCount(selfRenderAdApiSafety.map(VivoAdBase::getAdType).orElse(null));
        }

        @Override
        public void registerAdContainer(final Context context, final SelfRenderAdContainer selfRenderAdContainer, final MediaView iconView, final MediaView mediaView, MediaView hintView, final View closeView, final List<View> clickViewList) {
            // Filling runs only when the container is attached to a window. Otherwise it waits for
            // attach, because the later layout step needs the container's parent to wrap it.
            if(selfRenderAdContainer.isAttachedToWindow()) {
                fillDataToAdContainer(context, selfRenderAdContainer, iconView, mediaView, hintView, closeView, clickViewList);
                LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "selfRenderAdContainer is shown , fill data to adContainer , adType = " + selfRenderAdApiSafety.map(VivoAdBase::getAdType).orElse(null));
            }else{
                LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "selfRenderAdContainer is not shown , wait , adType = " + selfRenderAdApiSafety.map(VivoAdBase::getAdType).orElse(null));
                // 监听view attach到 window时，再渲染view
                selfRenderAdContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The attach listener removes itself before filling, so a container that
                        // is detached and attached again is not filled a second time.
                        Enhance.tryCatchRun(() -> {
                            // 移除 attach listener
                            selfRenderAdContainer.removeOnAttachStateChangeListener(this);
                            LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "listen selfRenderAdContainer attachToWindow , fill data to adContainer , adType = " + selfRenderAdApiSafety.map(VivoAdBase::getAdType).orElse(null));
                            // 填充数据
                            fillDataToAdContainer(context, selfRenderAdContainer, iconView, mediaView, hintView, closeView, clickViewList);
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // 忽略
                    }
                });
            }
        }

        private void fillDataToAdContainer(final Context context, final SelfRenderAdContainer selfRenderAdContainer, final MediaView iconView, final MediaView mediaView, MediaView hintView, final View closeView, List<View> clickViewList) {
            final List<View> clickViews = new ArrayList<>();
            // The caller's click views come first; with none, the container is the one entry.
            ObjEmptySafety.ofNullable(clickViewList).ifPresent(views -> views.forEach(view -> addIfNotNull(clickViews, view)));
            // For example, [null, button] gives [button], while null or [null] gives [container].
            // Only the first entry is later registered with the SDK as the click view.
            if (clickViews.size() == 0) {
                clickViews.add(selfRenderAdContainer);
            }
            // Nothing is scheduled when the response has been released or the back reference is
            // empty.
            mResultSafety.ifPresent(nativeResponse -> {
                selfRenderAdApiSafety.ifPresent(ad->{
                    // 有报价时通知 vivo 竞价成功
                    int cpmPrice = nativeResponse.getPrice();
                    if (cpmPrice > 0) {
                        nativeResponse.sendWinNotification(cpmPrice);
                    }

                    // 布局完成后再注册视图并填充素材
                    selfRenderAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new FillDataOnLayoutListener(this, selfRenderAdContainer, context, iconView, nativeResponse, ad, hintView, mediaView, clickViews, closeView));
                });
            });
        }

        private static void addIfNotNull(List<View> views, View view) {
            if (view != null) {
                views.add(view);
            }
        }

        /**
         * Adds a NativeVideoView that fills the media view and registers it with the wrapper
         * container and the single click view. It then starts playback and hands the given
         * listener the start, error and completion events.
         */
        final void fillMediaVideo(final MediaView mediaView,
                                  NativeResponse nativeResponse,
                                  VivoNativeAdContainer vivoNativeAdContainer,
                                  View clickView,
                                  VivoSelfRenderAdListener mediaListener
        ) {
            NativeVideoView nativeVideoView = new NativeVideoView(mediaView.getContext());
            mediaView.addView(nativeVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nativeResponse.registerView(vivoNativeAdContainer, null, clickView, nativeVideoView);
            nativeVideoView.start();
            nativeVideoView.setMediaListener(mediaListener);
            LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "fill vivo native video success");
        }

        /**
         * Shows all image URLs in an auto-playing Banner when the list is non-empty. A null or
         * empty list adds nothing and only logs a warning.
         */
        final void fillGroupImg( final MediaView mediaView,
                             NativeResponse nativeResponse,
                             VivoNativeAdContainer vivoNativeAdContainer,
                             View clickView ){
            ObjEmptySafety.ofNullable(nativeResponse.getImgUrl()).map(imgUrlList -> {
                if(imgUrlList.size() > 0) {
                    return imgUrlList;
                }else {
                    return null;
                }
            }).ifPresent(imgUrlList -> {
                Banner banner = new Banner(mediaView.getContext());
                mediaView.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                nativeResponse.registerView(vivoNativeAdContainer, null, clickView);
                banner.setBannerStyle(0)
                        .setImageLoader(new BannerImageLoader(this))
                        .setOnBannerListener(position -> ObjEmptySafety.ofNullable(clickView).ifPresent(View::performClick))
                        .setImages(imgUrlList)
                        .setBannerAnimation(Transformer.Accordion)
                        .setDelayTime(imgUrlList.size() * 1000)
                        .start()
                        .startAutoPlay();
                LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "fill vivo native group group img inters success");
            }).ifNotPresent(() ->{LogTool.w(VivoSelfRenderAd.class.getSimpleName(), "fill vivo native group img failed , because Advertising group img material returns empty");});
        }

        /**
         * Uses only the first image URL, stretched with FIT_XY to the whole media view. A null
         * list, an empty list or an empty first URL leaves the media view empty and logs a
         * warning.
         */
        final void fillLargeImg( final MediaView mediaView,
                             NativeResponse nativeResponse,
                             VivoNativeAdContainer vivoNativeAdContainer,
                             View clickView ){
            ObjEmptySafety.ofNullable(nativeResponse.getImgUrl()).map(imgUrlList -> {
                if(imgUrlList.size() > 0) {
                    return imgUrlList.get(0);
                }else {
                    return null;
                }
            }).map(imgUrl -> {
                if(!TextUtils.isEmpty(imgUrl)) {
                    return imgUrl;
                }else {
                    return null;
                }
            }).ifPresent(imgUrl ->{
                ImageView imageView = new ImageView(mediaView.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                nativeResponse.registerView(vivoNativeAdContainer, null, clickView);
                selfRenderAdApiSafety.ifPresent(ad->{
                    ad.showImage(imgUrl, imageView);
                });
                LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "fill vivo native large img inters success");
            }).ifNotPresent(() -> {
                LogTool.w(VivoSelfRenderAd.class.getSimpleName(), "fill large img failed , because Advertising large img material returns empty");
            });
        }

        final void fillSmallImg( final MediaView mediaView,
                                 NativeResponse nativeResponse,
                                 VivoNativeAdContainer vivoNativeAdContainer,
                                 View clickView ){
            // 没有图片素材时退回使用图标
            ObjEmptySafety.ofNullable(nativeResponse.getImgUrl()).map(imgUrlList -> {
                if(imgUrlList.size() > 0){
                    return imgUrlList.get(0);
                }else {
                    return null;
                }
            }).map(imgUrl -> {
                if(!TextUtils.isEmpty(imgUrl)) {
                    return imgUrl;
                }else {
                    return null;
                }
            }).ifNotPresent(urlSafety->{
                // Only a missing or empty first image URL reaches this fallback. The icon URL is
                // then checked for emptiness again below, and when both are empty only a warning
                // is logged.
                urlSafety.set(nativeResponse.getIconUrl());
            }).map(imgUrl -> {
                if(!TextUtils.isEmpty(imgUrl)) {
                    return imgUrl;
                }else {
                    return null;
                }
            }).ifPresent(imgUrl ->{
                ImageView imageView = new ImageView(mediaView.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The image is a square of half the shorter measured side; for example, a 300 x
                // 200 media view gives 100 x 100. The measured sizes are usable because this runs
                // from onGlobalLayout.
                imageParams.height = (int) (Math.min(mediaView.getMeasuredWidth(), mediaView.getMeasuredHeight()) * .5f);
                imageParams.width = imageParams.height;
                mediaView.addView(imageView, imageParams);
                nativeResponse.registerView(vivoNativeAdContainer, null, clickView);
                selfRenderAdApiSafety.ifPresent(ad->{
                    ad.showImage(imgUrl, imageView);
                });
                LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "fill vivo native small img inters success");
            }).ifNotPresent(() -> {
                LogTool.w(VivoSelfRenderAd.class.getSimpleName(), "fill small img failed , because Advertising small img material returns empty");
            });
        }

        @Override
        public String getAdTitle() {
            if (!isInvalid()){
                // get() is reached only after isInvalid has found the response present.
                return mResultSafety.get().getTitle();
            } else {
                return null;
            }
        }

        @Override
        public SelfRenderBase.SelfRenderData setTitleTextView(TextView titleTv) {
            return this;
        }

        @Override
        public String getAdDesc() {
            if (!isInvalid()){
                return mResultSafety.get().getDesc();
            } else {
                return null;
            }
        }

        @Override
        public SelfRenderBase.SelfRenderData setDescTextView(TextView descTv) {
            return this;
        }

        @Override
        public String getCtaText() {
            if (!isInvalid()){
                // Status 1 yields vivo_cta_open_now, 0 yields vivo_cta_click_install and any other
                // value yields vivo_cta_detail, all read from the ad's activity resources.
                return mResultSafety.map(nativeResponse -> selfRenderAdApiSafety.map(ad->{
                    // 根据应用安装状态选择按钮文案
                    if (nativeResponse.getAPPStatus() == 1) {
                        return ad.mActivityContext.getResources().getString(R.string.vivo_cta_open_now);
                    } else if (nativeResponse.getAPPStatus() == 0) {
                        return ad.mActivityContext.getResources().getString(R.string.vivo_cta_click_install);
                    } else {
                        return ad.mActivityContext.getResources().getString(R.string.vivo_cta_detail);
                    }
                }).orElse(null)).orElse(null);
            } else {
                return null;
            }
        }

        @Override
        public SelfRenderBase.SelfRenderData setCtaButton(TextView ctaBtn) {
            return this;
        }

        @Override
        public Object getImage() {
            // Returns the first image URL, or the icon URL when the image list is null or empty.
            // It returns null when the data is invalid or no response is held.
            return mResultSafety.map(nativeResponse -> {
                if (isInvalid()){
                    return null;
                } else {
                    return nativeResponse;
                }
            }).map(nativeResponse -> ObjEmptySafety.ofNullable(nativeResponse.getImgUrl()).map(imgUrlList -> {
                if(imgUrlList.size() > 0){
                    return imgUrlList.get(0);
                }else {
                    return null;
                }
            }).ifNotPresent(urlSafety->{
                urlSafety.set(nativeResponse.getIconUrl());
            }).orElse(null)).orElse(null);
        }

        @Override
        public void release() {
            // Raising fillCount to the maximum makes isInvalid true from now on, and clearing the
            // response drops it. Both the close button and the mis-touch view call this before
            // reporting onAdClose.
            fillCount.set(VivoAdLoader.readVivoAdMaximumEffectiveShowCount(selfRenderAdApiSafety.map(VivoAdBase::getAdType).orElse(null)));
            mResultSafety.set(null);
        }

        /**
         * Carries everything captured at registration, so the fill can run after the container's
         * first layout pass, when sizes and the parent are known.
         */
        private static class FillDataOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

            final VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData;
            final SelfRenderAdContainer selfRenderAdContainer;

            final Context context;
            final MediaView iconView;
            final NativeResponse nativeResponse;
            final VivoSelfRenderAd vivoSelfRenderAdApi;
            final MediaView hintView;
            final MediaView mediaView;
            final List<View> realClickViewList;
            final View closeView;

            FillDataOnLayoutListener(VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData,
                                     SelfRenderAdContainer selfRenderAdContainer,
                                     Context context, MediaView iconView, NativeResponse nativeResponse,
                                     VivoSelfRenderAd vivoSelfRenderAdApi, MediaView hintView, MediaView mediaView,
                                     List<View> realClickViewList, View closeView) {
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
                // Removed first so that later layout passes, including the one triggered by the
                // re-parenting below, do not run the fill again.
                selfRenderAdContainer.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                //将原有的 selfRenderAdContainer 从父容器移除，用 VivoNativeAdContainer 包裹后再放回原位置
                final ViewGroup selfAdContainerParent = ObjEmptySafety
                        .ofNullable(selfRenderAdContainer.getParent())
                        .map((parentO) -> (parentO instanceof ViewGroup) ? (ViewGroup) parentO : null)
                        .orElse(null);
                // Without a ViewGroup parent the container cannot be wrapped. Returning here also
                // skips the fillCount increment, so the data stays usable.
                if (selfAdContainerParent == null) {
                    LogTool.e(VivoSelfRenderAd.class.getSimpleName(), "registerAdContainer error , selfRenderAdContainer parent is null");
                    return;
                }
                final VivoNativeAdContainer nativeContainer = new VivoNativeAdContainer(context);
                // The wrapper takes the container's own layout params in the parent, and the
                // container fills the wrapper. The wrapper then becomes the container passed to
                // the SDK's registerView calls.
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
                            // Old children are removed so that a reused icon view does not stack
                            // images.
                            iconContainer.removeAllViews();
                            final ImageView iconImage = new ImageView(context);
                            iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            iconContainer.addView(iconImage, new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            // The icon URL is used when non-empty; otherwise Enhance.random is
                            // applied to the image URL list. Nothing is shown if that yields null.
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
                            // Priority is the response's ad logo, then a non-empty ad mark URL,
                            // then a text view. The text is the mark text, else the ad tag, else
                            // the literal 广告.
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
                            // Modes -1 and 3 use the small image, 1 the image banner, 2 the large
                            // image and 4 the video; any other mode leaves the media view empty.
                            // Every branch passes only the first entry of the click list.
                            switch (nativeResponse.getMaterialMode()) {
                                case -1:
                                case 3:
                                    vivoSelfRenderData.fillSmallImg(
                                            mediaContainer,
                                            nativeResponse,
                                            nativeContainer,
                                            ObjEmptySafety.ofNullable(realClickViewList)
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
                                            ObjEmptySafety.ofNullable(realClickViewList)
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
                                            ObjEmptySafety.ofNullable(realClickViewList)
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
                                            ObjEmptySafety.ofNullable(realClickViewList)
                                                    .map((realClickViewList) ->
                                          realClickViewList.size() > 0 ? realClickViewList.get(0) : null)
                                                    .orElse(null),
                                            vivoSelfRenderAdApi.mPlatformAdListenerSafety.orElse(null)
                                    );
                                    break;
                            }
                        });
                // Counted once per layout fill, whatever the media branch produced; this is the
                // count that isInvalid compares against the maximum.
                vivoSelfRenderData.fillCount.addAndGet(1);
                //误触纠正按钮，点击后关闭广告
                final View misTouchCorrect = selfRenderAdContainer.findViewById(com.obvavo.ads.R.id.mis_touch_correct);
                if (misTouchCorrect != null) {
                    misTouchCorrect.setOnClickListener((clickedView) -> {
                        vivoSelfRenderData.release();
                        vivoSelfRenderAdApi.mObvavoLoadAdConf.getListenerSafety()
                                .ifPresent((listener) ->
                                        listener.onAdClose(vivoSelfRenderAdApi.mObvavoAd));
                    });
                }
                //显示 closeBtn
                ObjEmptySafety.ofNullable(closeView)
                        .ifPresent((closeBtn) -> {
                            // The close-control strategy for this ad type decides whether the
                            // close button responds. When it does not, the mis-touch view is
                            // hidden and the close button is made unclickable with no handler;
                            // when it does, the mis-touch view is shown and the close button
                            // releases the data and reports onAdClose.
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
                                    vivoSelfRenderAdApi.mObvavoLoadAdConf.getListenerSafety()
                                            .ifPresent((listener) ->
                                                    listener.onAdClose(vivoSelfRenderAdApi.mObvavoAd));
                                });
                            }
                        });

            }
        }

        /**
         * Lets the Banner load each page through the ad's showImage, so banner pages use the same
         * image loading as the other views. Nothing loads once the back reference is empty.
         */
        private static class BannerImageLoader extends ImageLoader {

            final VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData;

            BannerImageLoader(VivoSelfRenderAd.VivoSelfRenderData vivoSelfRenderData) {
                this.vivoSelfRenderData = vivoSelfRenderData;
            }

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                vivoSelfRenderData.selfRenderAdApiSafety
                        .ifPresent((selfRenderAdApi) ->
                                selfRenderAdApi.showImage(path, imageView));
            }
        }
    }

    /**
     * Set on a successful load and cleared on a failed load or a click. getSelfRenderData returns
     * this same holder, so callers see these later changes.
     */
    private final ObjEmptySafety<SelfRenderBase.SelfRenderData> selfRenderDataObjEmptySafety = ObjEmptySafety.createEmpty();

    public VivoSelfRenderAd( Activity activityContext,  MapWrapper mapWrapper, SelfRenderAd selfRenderAd) {
        super(activityContext, mapWrapper, selfRenderAd, new SelfRenderAdConfBuildImpl());
    }

    @Override
    public void loadAd() {
        // A load already in flight makes this call do nothing; the flag is cleared again in
        // onADLoaded and onNoAD. Each new load creates a fresh listener and a fresh VivoNativeAd
        // for the placement id, replacing the previous ones.
        if(!isLoadingFlag.get()){
            mPlatformAdListenerSafety.set(new VivoSelfRenderAdListener(this)).ifPresent(adListener->{
                NativeAdParams nativeAdParams = new NativeAdParams.Builder(getPlacementId()).build();
                mPlatformAdSafety.set(new VivoNativeAd(mActivityContext, nativeAdParams, adListener)).ifPresent(vivoNativeAd ->{
                    vivoNativeAd.loadAd();
                    isLoadingFlag.set(true);
                    LogTool.d(VivoSelfRenderAd.class.getSimpleName(), "start load vivo self render ad , placementId = " + getPlacementId());
                });
            });
        }
    }

    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder buildLoadAdConf() {
        // Callers set their listeners on this object, and the callbacks above read the load
        // listener and the media video listener from it.
        return mObvavoLoadAdConf;
    }

    @Override
    public ObjEmptySafety<SelfRenderBase.SelfRenderData> getSelfRenderData() {
        return selfRenderDataObjEmptySafety;
    }

    @Override
    public AdType getAdType() {
        // The ad type comes from the adType key of the map wrapper and is null when absent.
        // isInvalid, release and the close strategy all take this value.
        return mapWrapper.opt("adType", null);
    }
}
