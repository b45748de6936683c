/*
 * Has no setters; isSuccess is true only when status equals exactly 200, so other 2xx codes count
 * as failure, and data is returned as given, possibly null.
 */
package com.example.bean;

/**
 * 接口返回的统一结构
 */
public class StandardResponseModel<T> {

    public static final int STATUS_SUCCESS = 200;

    private int status;
    private String message;
    private T data;

    public StandardResponseModel(int status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
