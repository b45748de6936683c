/*
 * Declares the two outcomes reported once a cancellation ends, with no details passed either way.
 */
package com.example.cancleaccount.callback;

/**
 * 注销结果回调
 */
public interface CancleAccountCompleteCallBack {

    void CancleAccountSuccess();

    void CancleAccountFail();
}
