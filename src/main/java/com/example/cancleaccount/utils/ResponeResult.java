/*
 * Carries one HTTP exchange's outcome as an integer status and a text payload.
 */
package com.example.cancleaccount.utils;

/**
 * 请求结果：status为0表示读完了返回内容，result是返回内容或异常信息
 */
public class ResponeResult {

    private int status;
    private String result;

    /**
     * Only the status is set here, so result stays null until setResult is called.
     */
    public ResponeResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
