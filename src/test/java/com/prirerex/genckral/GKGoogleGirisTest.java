/*
 * Tests GKGoogleGiris under Robolectric by reading back what it sends to the game. The UnityPlayer
 * stub logs every UnitySendMessage call under the "Unity" tag, and alinan collects those entries
 * in order. Accounts added through the shadow AccountManager drive the stub CredentialManager,
 * which answers with an unsigned JWT or with NoCredentialException. The private HataKodu and Sonuc
 * are reached through reflection.
 */
package com.prirerex.genckral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import androidx.credentials.Credential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GKGoogleGirisTest {

    /**
     * Rebuilt by setUp before each test; it serves as Giris's context and as the context for
     * AccountManager.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the game received through UnityPlayer, as "object.method: message". */
    private static List<String> alinan() {
        // Runs the tasks queued on the main looper first, so that messages sent from them are
        // already in the log.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> mesajlar = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            mesajlar.add(item.msg);
        }
        return mesajlar;
    }

    private void hesapEkle(String... adlar) {
        for (String ad : adlar) {
            // The stub CredentialManager looks up accounts of type "com.google" and signs in with
            // the first one it gets.
            shadowOf(AccountManager.get(activity)).addAccount(new Account(ad, "com.google"));
        }
    }

    @Test
    public void hazirWhenTheSignInClassesLoad() {
        assertTrue(GKGoogleGiris.Hazir());
    }

    @Test
    public void girisSendsTheTokenOfAnAccountWithClientIdAndNonce() throws Exception {
        // Which of the two accounts comes first is up to AccountManager, so the email check below
        // accepts either.
        hesapEkle("ali@gmail.com", "ayse@gmail.com");
        GKGoogleGiris.Giris(activity, "istemci-1", "n-42", "Oyun", "Sonuc", "P");

        List<String> mesajlar = alinan();
        assertEquals(1, mesajlar.size());
        String mesaj = mesajlar.get(0);
        assertTrue(mesaj, mesaj.startsWith("Oyun.Sonuc: P|ok|") && mesaj.endsWith("|"));
        // Strips the 17-character "Oyun.Sonuc: P|ok|" at the start and the closing "|", which
        // leaves the bare token.
        String jeton = mesaj.substring("Oyun.Sonuc: P|ok|".length(), mesaj.length() - 1);
        // The token is "header.claims." with an empty signature, so element 1 is the claims part,
        // encoded without padding.
        JSONObject icerik = new JSONObject(new String(
                Base64.decode(jeton.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertTrue(icerik.getString("email").matches("ali@gmail.com|ayse@gmail.com"));
        assertEquals("istemci-1", icerik.getString("aud"));
        assertEquals("n-42", icerik.getString("nonce"));
    }

    @Test
    public void girisAnswersKopruAtOnceForNoActivityOrClientId() {
        // The empty prefix drops the "P|" part entirely, while prefix "P" keeps it in front of
        // "err|kopru".
        GKGoogleGiris.Giris(null, "istemci-1", "n-42", "Oyun", "Sonuc", "");
        GKGoogleGiris.Giris(activity, "", "n-42", "Oyun", "Sonuc", "P");

        assertEquals(List.of("Oyun.Sonuc: err|kopru", "Oyun.Sonuc: P|err|kopru"), alinan());
    }

    @Test
    public void girisAnswersYokWithoutAGoogleAccount() {
        // No account is added, so the stub answers onError and the result is "yok"; a null nonce
        // and a null prefix are both accepted.
        GKGoogleGiris.Giris(activity, "istemci-1", null, "Oyun", "Sonuc", null);

        assertEquals(List.of("Oyun.Sonuc: err|yok"), alinan());
    }

    /**
     * These classes reuse the simple names of androidx exception types, and the expected codes
     * below rely on HataKodu telling them apart by name.
     */
    static class GetCredentialCancellationException extends GetCredentialException {
        GetCredentialCancellationException() {
            super("iptal");
        }
    }

    static class GetCredentialProviderConfigurationException extends GetCredentialException {
        GetCredentialProviderConfigurationException() {
            super("ayar");
        }
    }

    static class GetCredentialUnsupportedException extends GetCredentialException {
        GetCredentialUnsupportedException() {
            super("desteklenmez");
        }
    }

    @Test
    public void hataKoduMapsTheErrorByItsClassName() throws Exception {
        Method hataKodu = GKGoogleGiris.class.getDeclaredMethod("HataKodu", Object.class);
        hataKodu.setAccessible(true);

        assertEquals("iptal", hataKodu.invoke(null, new GetCredentialCancellationException()));
        assertEquals("yok", hataKodu.invoke(null, new NoCredentialException("yok")));
        assertEquals("kopru", hataKodu.invoke(null, new GetCredentialProviderConfigurationException()));
        assertEquals("kopru", hataKodu.invoke(null, new GetCredentialUnsupportedException()));
        assertEquals("hata", hataKodu.invoke(null, new GetCredentialException("baska")));
        // The cast makes invoke receive one null argument rather than a null argument array; null
        // falls through to "hata".
        assertEquals("hata", hataKodu.invoke(null, (Object) null));
    }

    @Test
    public void sonucRejectsAnotherTypeAndAShortToken() throws Exception {
        Method sonuc = GKGoogleGiris.class.getDeclaredMethod("Sonuc",
                Object.class, String.class, String.class, String.class);
        sonuc.setAccessible(true);
        // The expected "err|hata" shows that Sonuc rejects this 20-character token.
        Bundle kisa = new Bundle();
        kisa.putString("idToken", "12345678901234567890");

        // A credential of another type gives "yok" and the short token gives "hata", logged in
        // call order.
        sonuc.invoke(null, new GetCredentialResponse(new Credential("baska-tur", new Bundle())), "Oyun", "Sonuc", "");
        sonuc.invoke(null, new GetCredentialResponse(new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, kisa)), "Oyun", "Sonuc", "");

        assertEquals(List.of("Oyun.Sonuc: err|yok", "Oyun.Sonuc: err|hata"), alinan());
    }
}
