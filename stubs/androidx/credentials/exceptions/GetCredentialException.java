/* Stand-in for androidx.credentials.exceptions.GetCredentialException; not in the plug-in jar. */
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {

    public GetCredentialException(String message) {
        super(message);
    }
}
