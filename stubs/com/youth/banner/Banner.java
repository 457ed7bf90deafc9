// Small replacement for the banner library's Banner: shows its images one at a time through the image
// loader, moves to the next one every delay while autoplaying, and reports clicks by position.
package com.youth.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Banner, which pages through a ViewPager that the user can swipe, this one
 * swaps images in a single ImageView and cannot be swiped.
 */
public class Banner extends FrameLayout {
    private final ImageView mImageView;
    private final Runnable mNext = this::next;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private Transformer mTransformer;
    private int mDelayTime = 2000;
    private int mPosition;

    public Banner(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnBannerClick(mPosition);
            }
        });
    }

    /** 0 shows no indicator, the only style this replacement draws. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        mTransformer = transformer;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /**
     * The library's start also begins autoplay unless autoplay was turned off, but this one only
     * shows the first image, and autoplay waits for startAutoPlay.
     */
    public Banner start() {
        mPosition = 0;
        showCurrent();
        return this;
    }

    public Banner startAutoPlay() {
        removeCallbacks(mNext);
        if (mImages.size() > 1) {
            postDelayed(mNext, mDelayTime);
        }
        return this;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    private void next() {
        mPosition = (mPosition + 1) % mImages.size();
        showCurrent();
        if (mTransformer != null) {
            mTransformer.bringIn(mImageView);
        }
        postDelayed(mNext, mDelayTime);
    }

    private void showCurrent() {
        if (!mImages.isEmpty() && mImageLoader != null) {
            mImageLoader.displayImage(getContext(), mImages.get(mPosition), mImageView);
        }
    }
}
