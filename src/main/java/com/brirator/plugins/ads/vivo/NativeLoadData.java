/*
 * Caches native ad responses per placement id so that ads can be requested ahead of time and later
 * taken out one at a time for a banner, interstitial or splash display. load answers from the
 * cache when the placement already holds a response. Otherwise it starts an SDK request whose
 * callback appends each non-null response to that placement's list and then reports success. Each
 * consumer removes at most one response and applies its own test of which responses qualify. In
 * this class every access to the shared map runs inside a block synchronized on the map.
 */
package com.brirator.plugins.ads.vivo;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeLoadData {
    /**
     * Maps a placement id to its unused responses in arrival order; a list stays in the map,
     * possibly empty, once its items have been taken.
     */
    public static Map<String, List<NativeResponse>> m_loadDatas = new HashMap<>();

    public static void load(final Activity act, final String posId, final AdLoadListener adLoadListener)
    {
        synchronized(m_loadDatas) {
            List<NativeResponse> nativeResponses = m_loadDatas.get(posId);
            // A placement with one cached response counts as loaded, and the listener fires at
            // once on the calling thread; an empty list left after consumption falls through and
            // starts a new request.
            if (nativeResponses != null && nativeResponses.size() >= 1) {
                adLoadListener.onLoadSuccess();
                return;
            }

            NativeAdParams adParams = new NativeAdParams.Builder(posId).build();
            VivoNativeAd nativeAd = new VivoNativeAd(act, adParams, new NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeResponse> list) {
                    synchronized(m_loadDatas) {
                        for(NativeResponse nativeResponse : list) {
                            if (nativeResponse != null) {
                                // The put is what stores a newly created list; for an existing
                                // list it rewrites the same entry.
                                List<NativeResponse> nativeResponses = m_loadDatas.get(posId);
                                if (nativeResponses == null) {
                                    nativeResponses = new ArrayList<>();
                                }
                                nativeResponses.add(nativeResponse);
                                m_loadDatas.put(posId, nativeResponses);
                            }
                        }
                    }
                    // Called after the lock is released, and also when the batch added nothing
                    // because it was empty or every entry was null.
                    adLoadListener.onLoadSuccess();
                }

                @Override
                public void onClick(NativeResponse nativeResponse) {
                }

                @Override
                public void onNoAD(AdError error) {
                    adLoadListener.onLoadFail(error);
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Counts every cached response, including ones the banner and splash picks would skip, so a
     * nonzero size does not promise that those picks succeed.
     */
    public static int getLoadedDataSize(String posId)
    {
        synchronized(m_loadDatas) {
            List<NativeResponse> nativeResponses = m_loadDatas.get(posId);
            if (nativeResponses != null) {
                return nativeResponses.size();
            }
            return 0;
        }
    }

    public static NativeResponse useLoadedData(String posId)
    {
        // Applies the splash rule, so an image URL is required as well.
        return useLoadedDataForSplash(posId);
    }

    public static NativeResponse useLoadedDataForBanner(String posId)
    {
        synchronized(m_loadDatas) {
            NativeResponse res = null;
            List<NativeResponse> nativeResponses = m_loadDatas.get(posId);
            if (nativeResponses == null) {
                return null;
            }
            // Takes the first response in arrival order with a non-empty title, description and
            // icon URL, removing it through the iterator so the scan stays valid; responses that
            // fail the test stay cached, and null comes back when none qualify.
            Iterator<NativeResponse> it = nativeResponses.iterator();
            while (it.hasNext()) {
                NativeResponse obj = it.next();
                if (TextUtils.isEmpty(obj.getTitle()) != true &&
                        TextUtils.isEmpty(obj.getDesc()) != true &&
                        TextUtils.isEmpty(obj.getIconUrl()) != true
                    )
                {
                    it.remove();
                    res = obj;
                    break;
                }
            }
            return res;
        }
    }

    public static NativeResponse useLoadedDataForInterstitial(String posId)
    {
        synchronized(m_loadDatas) {
            NativeResponse res = null;
            List<NativeResponse> nativeResponses = m_loadDatas.get(posId);
            if (nativeResponses != null && nativeResponses.isEmpty() != true)
            {
                // No content checks here: the oldest response is taken, whatever fields it has.
                res = nativeResponses.get(0);
                nativeResponses.remove(0);
            }
            return res;
        }
    }

    public static NativeResponse useLoadedDataForSplash(String posId)
    {
        synchronized(m_loadDatas) {
            NativeResponse res = null;
            List<NativeResponse> nativeResponses = m_loadDatas.get(posId);
            if (nativeResponses == null) {
                return null;
            }
            Iterator<NativeResponse> it = nativeResponses.iterator();
            while (it.hasNext()) {
                NativeResponse obj = it.next();
                // Same test as the banner pick plus at least one image URL; for a list [A without
                // icon, B complete with two images] this returns B and leaves [A].
                if (TextUtils.isEmpty(obj.getTitle()) != true &&
                    TextUtils.isEmpty(obj.getDesc()) != true &&
                    TextUtils.isEmpty(obj.getIconUrl()) != true &&
                    obj.getImgUrl().size() > 0)
                {
                    it.remove();
                    res = obj;
                    break;
                }
            }
            return res;
        }
    }

    public interface AdLoadListener {
        void onLoadSuccess();

        void onLoadFail(AdError adError);
    }
}
