/*
 * Error response type for user requests, adding nothing to BaseObj.
 */
package com.galnoro.sdk.comon.object.err;

import com.galnoro.sdk.comon.object.BaseObj;

public class UserErrObj extends BaseObj {
}
