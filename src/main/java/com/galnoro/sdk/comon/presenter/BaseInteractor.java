/*
 * Contract for cancelling requests identified by the given string tags.
 */
package com.galnoro.sdk.comon.presenter;

public interface BaseInteractor {
    void cancelRequest(String... tags);
}
