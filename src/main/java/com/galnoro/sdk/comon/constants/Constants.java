/*
 * Shared constants; here only the status of a social sign-in.
 */
package com.galnoro.sdk.comon.constants;

public class Constants {
    /**
     * State of a social sign-in: AUTHENING while one runs, DONE once it has ended.
     */
    public enum RTF_STATUS {
        AUTHENING,
        DONE
    }
}
