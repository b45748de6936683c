/*
 * Turns one response model into exactly one subclass call, chosen by the model's own isSuccess,
 * handing over either its data or its message.
 */
package com.example.net.callback;

import com.example.bean.StandardResponseModel;

/**
 * 把接口结果分发到onSuccess或onFailure
 */
public abstract class RequestCallbackHelper<M extends StandardResponseModel<D>, D> {

    /**
     * The model must not be null, since isSuccess is called on it before anything else.
     */
    public void onResponse(M model) {
        if (model.isSuccess()) {
            onSuccess(model.getData());
        } else {
            onFailure(model.getMessage());
        }
    }

    protected abstract void onSuccess(D data);

    protected abstract void onFailure(String message);
}
