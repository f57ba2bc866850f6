/*
 * Holds fixed merchant settings: a merchant id plus separate test and release payment portal URLs,
 * each ending in "?".
 */
package com.brilatec.qinjian;

/**
 * 商戶信息
 */
public class SDKInfo {
    // 商戶號
    protected final static String mch_id = "YOUR_MCH_ID";
    protected final static String pay_test_url = "https://test-apipay.payportal.example/comm/v1/pay_portal?";
    protected final static String pay_release_url = "https://apipay.payportal.example/comm/v1/pay_portal?";
}
