// Stand-in for the host ad SDK's DeviceEnvFactory: the device environment passes on a real device and
// fails on an emulator, as told by the device's own build properties.
package com.obvavo.ads.factory3;

import android.os.Build;

public class DeviceEnvFactory {
    public static final DeviceEnvFactory S_INSTANCE = new DeviceEnvFactory();

    public boolean checkDeviceEnvWithControl() {
        return !(Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for"));
    }
}
