package com.dormevo.api;

/**
 * A payment wall's JSON as the pricing server sent it, with the server's signature of that text.
 */
public class SignedPaymentWall {
    private final String signedJson;
    private final String signature;

    public SignedPaymentWall(String signedJson, String signature) {
        this.signedJson = signedJson;
        this.signature = signature;
    }

    public String getSignedJson() {
        return signedJson;
    }

    public String getSignature() {
        return signature;
    }
}
