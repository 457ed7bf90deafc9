/*
 * Holds what the adapters built on it share: the activity, the settings map, the host's ad and
 * load config, holders for the platform ad and its listener, and the loading and ready flags.
 * Placement id, button name and ad type are read from the settings map with fallbacks. destroyAd
 * clears both flags and both holders, and showImage puts a Bitmap, or the image behind a URL, into
 * an ImageView.
 */
package com.obvavo.vivoAdapter.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * vivo 平台统一广告适配器的基类
 *
 * @param <A> the host's ad object
 * @param <C> the host's load config of that ad
 * @param <P> the vivo platform ad
 * @param <L> the vivo platform listener
 */
public abstract class VivoAdBase<A extends Ad, C extends Ad.LoadAdConf, P, L> {

    //图片在后台线程加载，在主线程设置
    private static final ExecutorService sImageExecutor = Executors.newFixedThreadPool(2);

    public final Activity mActivityContext;
    public final MapWrapper mapWrapper;
    public final A mObvavoAd;
    public final C mObvavoLoadAdConf;
    public final ObjEmptySafety<P> mPlatformAdSafety = ObjEmptySafety.createEmpty();
    public final ObjEmptySafety<L> mPlatformAdListenerSafety = ObjEmptySafety.createEmpty();
    /**
     * Atomic, so a check-and-set of the loading state holds across threads.
     */
    public final AtomicBoolean isLoadingFlag = new AtomicBoolean(false);
    public boolean isReady;

    public VivoAdBase(Activity activity, MapWrapper mapWrapper, A obvavoAd, C obvavoLoadAdConf) {
        this.mActivityContext = activity;
        this.mapWrapper = mapWrapper;
        this.mObvavoAd = obvavoAd;
        this.mObvavoLoadAdConf = obvavoLoadAdConf;
    }

    public String getPlacementId() {
        return mapWrapper.opt("placement_id_key", "");
    }

    public String getBtnName() {
        return mapWrapper.opt("btn_name_key", "");
    }

    public AdType getAdType() {
        // Unlike the two readers above, this falls back to null, so callers get null when adType
        // is absent; VivoAdLoader's show-count reader accepts a null type.
        return mapWrapper.opt("adType", null);
    }

    public boolean isReady() {
        return isReady;
    }

    public void destroyAd() {
        // Both flags are cleared along with the holders, so isReady returns false afterwards.
        isReady = false;
        isLoadingFlag.set(false);
        mPlatformAdSafety.set(null);
        mPlatformAdListenerSafety.set(null);
    }

    /**
     * A Bitmap is set at once; a URL is loaded off the UI thread and set on it.
     */
    public void showImage(Object image, ImageView imageView) {
        // Set at once on the calling thread, so a Bitmap must be passed from the UI thread.
        if (image instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) image);
        } else if (image instanceof String) {
            final String url = (String) image;
            // Every instance shares the two-thread pool, so at most two downloads run at a time;
            // decodeStream returns null for data it cannot decode, and that null then clears the
            // view.
            sImageExecutor.execute(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ThreadTool.executeOnUiThread(() -> imageView.setImageBitmap(bitmap));
                } catch (Exception e) {
                    // Any open or read failure is only logged and the view keeps what it showed;
                    // types other than Bitmap and String are ignored.
                    LogTool.w(VivoAdBase.class.getSimpleName(), "load image failed , url = " + url + " , " + e);
                }
            });
        }
    }
}
