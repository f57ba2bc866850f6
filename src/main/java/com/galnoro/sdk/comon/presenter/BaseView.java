/*
 * View contract extending the raw BaseResponse and adding showProgress and hideProgress.
 */
package com.galnoro.sdk.comon.presenter;

public interface BaseView extends BaseResponse {
    void showProgress(String message);

    void hideProgress();


}
