// Stand-in for the host ad SDK's AdLoaderFactory: prints an ad's step.
package com.obvavo.ads.core;

import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.ObjEmptySafety;

public class AdLoaderFactory {
    public static void printAdProcess(AdProcess adProcess, Object adImpl, ObjEmptySafety<?> platformAdSafety) {
        LogTool.d("AdLoaderFactory", adProcess + " : " + adImpl.getClass().getSimpleName()
                + ", platform ad " + (platformAdSafety.isPresent() ? "present" : "absent"));
    }
}
