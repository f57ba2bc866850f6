/*
 * A distinct response type that adds no members to BaseObj.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;

public class RetryPaymentResponseObj extends BaseObj{

}
