/*
 * Generic callback with success and error methods, both receiving type E.
 */
package com.galnoro.sdk.comon.presenter;

public interface BaseResponse<E> {
    void success(E response);

    void error(E response);
}
