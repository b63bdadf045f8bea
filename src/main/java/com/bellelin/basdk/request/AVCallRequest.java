/*
 * Fills command 607 from a ProductSpec while the BaseRequest constructor runs: serial, model,
 * brand and color become params, size and weight become the Subject and Content-Type headers, and
 * material becomes the body text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ProductSpec;

public class AVCallRequest extends BaseRequest {
    public AVCallRequest(ProductSpec productSpec) {
        super(productSpec);
    }

    @Override
    public void writeBody(Object info) {
        // Any argument that is not a ProductSpec throws ClassCastException here, inside the
        // constructor.
        ProductSpec product = (ProductSpec)info;
        this.setCommandCode((short)607);
        this.addParam(product.getSerial());
        this.addParam(product.getModel());
        this.addParam(product.getBrand());
        this.addParam(product.getColor());
        this.setHeader("Subject", product.getSize());
        this.setHeader("Content-Type", product.getWeight());
        this.setBodyText(product.getMaterial());
    }
}
