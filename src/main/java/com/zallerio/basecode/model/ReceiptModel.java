/*
 * Carries only whether the site accepted a purchase; it is built from the verification response.
 */
package com.zallerio.basecode.model;

/**
 * Result of a purchase verification.
 */
public class ReceiptModel {
    private boolean success;

    public ReceiptModel(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
