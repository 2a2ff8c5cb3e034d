/*
 * Stand-in for androidx.credentials.CredentialManager (Android's Credential Manager), which no
 * registry here serves; compiled for the build and the tests, left out of the plug-in jar. It
 * signs in with the device's first Google account (AccountManager, type "com.google"): the answer
 * is a Google ID token credential holding an unsigned JWT made of that account, the option's
 * client id and its nonce. With no Google account it answers onError with a NoCredentialException.
 * Both answers go through the given executor.
 */
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class CredentialManager {

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request,
                                   CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            executor.execute(() -> callback.onError(new NoCredentialException("no Google account on the device")));
            return;
        }
        Bundle option = request.getCredentialOptions().get(0).requestData;
        Bundle data = new Bundle();
        try {
            // Keys as GetSignInWithGoogleOption writes them and GoogleIdTokenCredential reads them.
            data.putString("idToken", unsignedJwt(new JSONObject()
                    .put("email", accounts[0].name)
                    .put("aud", option.getString("serverClientId"))
                    .put("nonce", option.getString("nonce"))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Credential credential = new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    private static String unsignedJwt(JSONObject claims) {
        return base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(claims.toString()) + ".";
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
