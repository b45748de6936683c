/*
 * Holds a product id and a boolean flag in one lazily created shared instance, which getConstant
 * returns on every call.
 */
package com.solvirio.sdk;

public class Constant {

    public static Constant constant;

    private String productId;
    private boolean isRY;
    private String oaId = "";


    public static Constant getConstant() {
        if (constant == null) {
            constant = new Constant();
        }
        return constant;
    }

    /**
     * The constructor is public, so instances other than the shared one can be made; each starts
     * with the fixed default id.
     */
    public Constant() {
        productId = "10011";
        isRY = false;
        oaId = "";
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isRY() {
        return isRY;
    }

    public void setRY(boolean RY) {
        isRY = RY;
    }
}
