/*
 * Pays for a product in two steps: it posts the product details and the vivo app and CP ids to a
 * pay server to create an order, then passes the order number and signature from the reply to the
 * union SDK's payV2. The appId is read from the VivoMarketAgent singleton, so orders carry
 * whatever value its applicationOnCreate loaded. Each outcome the code handles sets the result and
 * error on the PayResponse and then calls onPayFinish. These outcomes are an HTTP error, an
 * unusable reply, a failure before payV2 and the SDK's own result.
 */
package com.brirator.plugins.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brirator.framework.pay.BasePayAgent;
import com.brirator.framework.pay.PayRequest;
import com.brirator.framework.pay.PayResponse;
import com.brirator.framework.utils.SysConfig;
import com.brirator.framework.utils.http.HttpClient;
import com.brirator.framework.utils.http.HttpResponse;
import com.brirator.framework.utils.http.JsonModel;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoPayAgent extends BasePayAgent {
    public static final String PAYTYPE = "vivo";
    public static final int PAYATTR = 2;
    private static final String TAG = "VivoPayAgent";
    private static VivoPayAgent mInstance;

    public static VivoPayAgent getInstance() {
        if (mInstance == null) {
            mInstance = new VivoPayAgent();
        }

        return mInstance;
    }

    @Override
    public boolean init(Activity activity) {
        // No setup is needed here; the SDK itself is initialized by
        // VivoMarketAgent.applicationOnCreate.
        onInitFinish();
        return true;
    }

    @Override
    protected void pay(final Activity activity, final PayRequest payRequest, final PayResponse payResponse) {
        // The dialog stays up until the server answers and is dismissed first in the callback,
        // whatever the status.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");
        JsonObject jsonObject = JsonModel.genRequestJsonObject();
        jsonObject.addProperty("productId", payRequest.getProductId());
        jsonObject.addProperty("productName", payRequest.getProductName());
        jsonObject.addProperty("productDesc", payRequest.getProductDesc());
        jsonObject.addProperty("price", payRequest.getPrice());
        jsonObject.addProperty("count", payRequest.getCount());
        jsonObject.addProperty("userCallbackUrl", payRequest.getUserCallbackUrl());
        jsonObject.addProperty("userData", payRequest.getUserData());
        jsonObject.addProperty("vivo_cpId", SysConfig.getProperty("Vivo_cpId"));
        jsonObject.addProperty("vivo_appId", VivoMarketAgent.getInstance().appId);
        // The integer price is sent as a decimal string, so a getPriceInt of 600 becomes "600";
        // the same string is later given to the SDK as the order amount.
        jsonObject.addProperty("vivo_orderAmount", "" + payRequest.getPriceInt());
        String data = jsonObject.toString();
        // Debug and release builds post to different default servers.
        String url = SysConfig.isDebug() ? "http://203.0.113.10:8087/api/pay/vivo" : "https://pay-server.example/api/pay/vivo";
        // The host's Vivo_payUrl setting, where given, points the order at another pay server.
        if (SysConfig.getProperty("Vivo_payUrl") != null) url = SysConfig.getProperty("Vivo_payUrl");
        (new HttpClient()).postAsync(url, data, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                progressDialog.dismiss();
                // Status 200 goes on to parse the body; 408 and 504 count as an order timeout, and
                // any other status as a network error.
                if (response.getCode() == 200) {
                    boolean bSuccess = false;
                    try {
                        // A body that fails to parse, a reply that is not a success, or a missing
                        // field all end without bSuccess, since Gson's get returns null for an
                        // absent key and getAsString then throws into the catch.
                        JsonModel jsonModel = (new Gson()).fromJson(response.getBody(), JsonModel.class);
                        if (jsonModel.isSuccess()) {
                            JsonObject jsonObject = jsonModel.getDataAsJsonObject();
                            String orderNum = jsonObject.get("orderNum").getAsString();
                            String vivoOrderNum = jsonObject.get("vivoOrderNum").getAsString();
                            String vivoAccessKey = jsonObject.get("vivoAccessKey").getAsString();

                            // The order number is stored before the SDK call, so it is on the
                            // response for every later outcome, including SDK failures.
                            payResponse.setOrderNum(orderNum);

                            VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                            // The SDK gets the server's vivoOrderNum as the order number and
                            // vivoAccessKey as the signature, with an empty external uid.
                            builder.setAppId(VivoMarketAgent.getInstance().appId)
                                    .setCpOrderNo(vivoOrderNum)
                                    .setOrderAmount("" + payRequest.getPriceInt())
                                    .setProductDesc(payRequest.getProductDesc())
                                    .setProductName(payRequest.getProductName())
                                    .setVivoSignature(vivoAccessKey)
                                    .setExtUid("");
                            VivoPayInfo payInfo = builder.build();
                            VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
                                                       @Override
                                                       public void onVivoPayResult(int errorCode, OrderResultInfo orderResultInfo) {
                                                           Log.i(TAG, "onVivoPayResult: transNo = " + orderResultInfo.getTransNo()
                                                                   + " errorCode = " + errorCode);

                                                           // SDK codes map to results: 0 is success, -1 and
                                                           // 6001 cancel, -3 and -6 a parameter error, -4 a
                                                           // timeout, and any other code an SDK init failure.
                                                           // The raw code is kept with setSdkCode, so 6001 ends
                                                           // as a cancel with sdk code 6001.
                                                           if (errorCode == 0) {
                                                               payResponse.setResultSuccess();
                                                           } else if (-1 == errorCode
                                                                   || 6001 == errorCode) {
                                                               payResponse.setResultCancel();
                                                           } else if (-3 == errorCode) {
                                                               payResponse.setResultFail();
                                                               payResponse.setError_OrderNumFail_ParamError();
                                                           } else if (-4 == errorCode) {
                                                               payResponse.setResultFail();
                                                               payResponse.setError_SDKPayTimeout();
                                                           } else if (-6 == errorCode) {
                                                               payResponse.setResultFail();
                                                               payResponse.setError_OrderNumFail_ParamError();
                                                           } else {
                                                               payResponse.setResultFail();
                                                               payResponse.setError_SDKInitFail();
                                                           }
                                                           payResponse.setSdkCode(errorCode);
                                                           onPayFinish(payRequest, payResponse);
                                                       }
                                                   }

                            );
                            // bSuccess only means payV2 was reached without throwing; the result
                            // arrives later through the SDK callback, which calls onPayFinish
                            // itself.
                            bSuccess = true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Any failure before payV2 is reported as an order parameter error.
                    if (bSuccess != true) {
                        payResponse.setResultFail();
                        payResponse.setError_OrderNumFail_ParamError();
                        onPayFinish(payRequest, payResponse);
                    }
                } else if (response.getCode() == 408 || response.getCode() == 504) {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumTimeout();
                    onPayFinish(payRequest, payResponse);
                } else {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumNetError();
                    onPayFinish(payRequest, payResponse);
                }

            }
        });
    }

    @Override
    public String getName() {
        return "VivoPay";
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public String getPayType() {
        return PAYTYPE;
    }
}
