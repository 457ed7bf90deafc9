// Stand-in for the host framework's JsonModel: the {code, msg, data} answer of the host's servers
// (code 0 is success), and the base object of a request.
package com.brirator.framework.utils.http;

import com.brirator.framework.utils.SysConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonModel {
    private int code = -1;
    private JsonElement data;

    public static JsonObject genRequestJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("packageName", SysConfig.getPackageName());
        jsonObject.addProperty("versionName", SysConfig.getVersionName());
        return jsonObject;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public JsonObject getDataAsJsonObject() {
        return data.getAsJsonObject();
    }
}
