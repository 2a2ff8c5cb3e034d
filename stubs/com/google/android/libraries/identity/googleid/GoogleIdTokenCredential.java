/*
 * Stand-in for Google ID's GoogleIdTokenCredential; not in the plug-in jar. It reads the ID token
 * back from the data of the credential that CredentialManager answers with.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

public final class GoogleIdTokenCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private final String idToken;

    private GoogleIdTokenCredential(String idToken) {
        this.idToken = idToken;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString("idToken"));
    }

    public String getIdToken() {
        return idToken;
    }
}
