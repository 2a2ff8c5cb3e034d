/*
 * Stand-in for androidx.credentials.CredentialOption; not in the plug-in jar. It holds the
 * request data that CredentialManager reads.
 */
package androidx.credentials;

import android.os.Bundle;

public abstract class CredentialOption {

    final Bundle requestData;

    protected CredentialOption(Bundle requestData) {
        this.requestData = requestData;
    }
}
