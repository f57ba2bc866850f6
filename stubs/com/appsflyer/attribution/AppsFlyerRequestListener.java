// Stand-in for AppsFlyer: told whether a launch or an event was sent.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
