/* Stand-in for androidx.credentials.exceptions.NoCredentialException; not in the plug-in jar. */
package androidx.credentials.exceptions;

public class NoCredentialException extends GetCredentialException {

    public NoCredentialException(String message) {
        super(message);
    }
}
