/*
 * Stand-in for Google ID's GetSignInWithGoogleOption; not in the plug-in jar. Its request data
 * carries the server client id and the nonce to CredentialManager.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

public final class GetSignInWithGoogleOption extends CredentialOption {

    private GetSignInWithGoogleOption(Bundle requestData) {
        super(requestData);
    }

    public static final class Builder {

        private final String serverClientId;
        private String nonce;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public GetSignInWithGoogleOption build() {
            Bundle requestData = new Bundle();
            requestData.putString("serverClientId", serverClientId);
            requestData.putString("nonce", nonce);
            return new GetSignInWithGoogleOption(requestData);
        }
    }
}
