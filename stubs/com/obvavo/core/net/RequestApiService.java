// Stand-in for the host ad SDK's RequestApiService: asks the host's switch server. A game's server is
// not rebuilt: the answers are the ones the host sets with setServerAnswers (by default every switch
// off), posted to the main looper as a server's answer would arrive.
package com.obvavo.core.net;

import android.os.Handler;
import android.os.Looper;

public class RequestApiService {
    private static boolean sAntiAddictedSwitch;
    private static boolean sLoginSwitch;
    private static int sCollectionGameSwitch;

    public interface Result<T> {
        void call(T t);
    }

    public static void setServerAnswers(boolean antiAddictedSwitch, boolean loginSwitch, int collectionGameSwitch) {
        sAntiAddictedSwitch = antiAddictedSwitch;
        sLoginSwitch = loginSwitch;
        sCollectionGameSwitch = collectionGameSwitch;
    }

    public void obtainAntiAddictedSwitch(String packName, String versionName, Result<Boolean> result) {
        answer(result, sAntiAddictedSwitch);
    }

    public void obtainLoginSwitch(String packageName, String versionName, Result<Boolean> result) {
        answer(result, sLoginSwitch);
    }

    public void obtainCollectionGameSwitch(String packName, String versionName, Result<Integer> callback) {
        answer(callback, sCollectionGameSwitch);
    }

    private static <T> void answer(Result<T> result, T value) {
        if (result != null) {
            new Handler(Looper.getMainLooper()).post(() -> result.call(value));
        }
    }
}
