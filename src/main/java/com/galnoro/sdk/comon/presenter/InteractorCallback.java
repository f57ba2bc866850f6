/*
 * Abstract callback base implementing the raw BaseResponse, so success and error take Object.
 */
package com.galnoro.sdk.comon.presenter;

public abstract class InteractorCallback<T> implements BaseResponse {

}
