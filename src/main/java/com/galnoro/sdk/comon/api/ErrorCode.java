/*
 * Declares an empty class with no fields or methods.
 */
package com.galnoro.sdk.comon.api;

public class ErrorCode {
}
