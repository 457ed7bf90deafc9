/*
 * Overrides three switch queries of the request service: when the device environment check fails,
 * each answers its callback with a fixed value and skips the parent call; otherwise it delegates
 * unchanged to the parent. The check runs again on every call, so no answer is cached.
 */
package com.obvavo.ads.manager

import com.obvavo.ads.factory3.DeviceEnvFactory
import com.obvavo.core.net.RequestApiService

/**
 * Answers the switch requests locally when the device environment check does not pass,
 * otherwise asks the server.
 */
class RequestApiServiceV2 : RequestApiService() {

    override fun obtainAntiAddictedSwitch(packName: String,
                                          versionName: String,
                                          result: RequestApiService.Result<Boolean>?) {
        // The callback is nullable here, so a null callback with a failed check just returns, with
        // no answer and no request.
        if (!DeviceEnvFactory.S_INSTANCE.checkDeviceEnvWithControl()){
            result?.call(true)
            return
        }
        super.obtainAntiAddictedSwitch(packName, versionName, result)
    }

    override fun obtainLoginSwitch(packageName: String,
                                   versionName: String,
                                   result: RequestApiService.Result<Boolean>?) {
        if (!DeviceEnvFactory.S_INSTANCE.checkDeviceEnvWithControl()){
            result?.call(true)
            return
        }
        super.obtainLoginSwitch(packageName, versionName, result)
    }

    override fun obtainCollectionGameSwitch(packName: String, versionName: String, callback: RequestApiService.Result<Int>) {
        if (!DeviceEnvFactory.S_INSTANCE.checkDeviceEnvWithControl()){
            // This callback is non-null and takes an Int, so the fixed answer is 1, not true.
            callback.call(1)
            return
        }
        super.obtainCollectionGameSwitch(packName, versionName, callback)
    }
}
