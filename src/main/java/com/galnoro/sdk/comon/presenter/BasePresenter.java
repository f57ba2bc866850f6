/*
 * Presenter contract for cancelling requests by string tag, matching BaseInteractor.
 */
package com.galnoro.sdk.comon.presenter;

public interface BasePresenter {
    void cancelRequest(String... tags);
}
