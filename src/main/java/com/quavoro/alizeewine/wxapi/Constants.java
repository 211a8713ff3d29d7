/*
 * Holds the app id, merchant number and API key strings for the WeChat SDK.
 */
package com.quavoro.alizeewine.wxapi;

public class Constants {
    public static final String APP_ID = "YOUR_APP_ID";
    //  应用id
    public static final String MCH_ID = "YOUR_MCH_ID";
    //  商户号
    public static final String API_KEY = "YOUR_API_KEY";
    //  API Key
}
