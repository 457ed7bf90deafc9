// Stand-in for the host framework's native banner template: a view that renders an INativeAd's icon,
// title and description (and, for the splash and interstitial templates, its image), with a close
// button, and reports show, click and close.
package com.brirator.framework.ads.internal;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirator.framework.ads.INativeAd;

import java.io.InputStream;
import java.net.URL;

public class NativeBanner extends LinearLayout {
    protected final INativeAd mNativeAd;
    protected final NativeBannerListener mListener;
    private final TextView mTipsView;

    public NativeBanner(Activity activity, INativeAd nativeAd, NativeBannerListener listener) {
        this(activity, nativeAd, listener, false);
    }

    protected NativeBanner(Activity activity, INativeAd nativeAd, NativeBannerListener listener, boolean withImage) {
        super(activity);
        mNativeAd = nativeAd;
        mListener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addView(image(nativeAd.getIconUrl()));
        addView(text(nativeAd.getTitle()));
        addView(text(nativeAd.getDesc()));
        if (withImage) {
            addView(image(nativeAd.getImgUrl()));
        }
        mTipsView = text("");
        mTipsView.setVisibility(GONE);
        addView(mTipsView);
        Button closeButton = new Button(activity);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(v -> onCloseClicked());
        addView(closeButton);
    }

    private TextView text(String value) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setText(value);
        return textView;
    }

    private ImageView image(final String url) {
        final ImageView imageView = new ImageView(getContext());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageView.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                imageView.post(() -> imageView.setBackgroundColor(Color.LTGRAY));
            }
        }).start();
        return imageView;
    }

    public void setTipsViewVisible(boolean visible) {
        mTipsView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTipsViewText(String text) {
        mTipsView.setText(text);
    }

    public void show() {
        mNativeAd.onExposured(this);
        setOnClickListener(v -> {
            mNativeAd.onClicked(v);
            mListener.onClicked();
        });
        mListener.onShowSuccess();
    }

    protected void onCloseClicked() {
        mListener.onClose();
    }

    public void destroy() {
        mNativeAd.destroy();
        removeAllViews();
    }
}
