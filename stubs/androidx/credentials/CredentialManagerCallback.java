/* Stand-in for androidx.credentials.CredentialManagerCallback; not in the plug-in jar. */
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {

    void onResult(R result);

    void onError(E e);
}
