/*
 * Connects a Unity game to Android Credential Manager's "Sign in with Google" using only
 * reflection, so the code compiles without those libraries and looks them up at run time. Giris
 * checks its input and moves to the UI thread. Baslat then builds the Google option and the
 * credential request, creates the manager, and calls getCredentialAsync with a proxy callback and
 * an executor that runs on the UI thread. The callback sends onResult to Sonuc, which pulls out
 * the ID token, and sends onError to HataKodu. Results go to Unity through Gonder. Hazir lets a
 * caller check first whether the classes can be loaded.
 */
package com.prirerex.genckral;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

/**
 * Genckral — Google ile Giris koprusu (Credential Manager). Tum erisim
 * yansitma (reflection) ile yapilir; gerekli siniflar calisma aninda yuklenir.
 *
 * Akis: GetSignInWithGoogleOption -> GetCredentialRequest
 *       -> CredentialManager.getCredentialAsync -> CredentialManagerCallback
 *       -> GoogleIdTokenCredential.createFrom -> getIdToken
 *
 * Sonuc Unity'ye "NesneAdi.YontemAdi" uzerinden UnitySendMessage("ok|<idToken>|")
 * veya ("err|iptal|yok|hata|kopru") olarak bildirilir.
 */
public final class GKGoogleGiris {

    private static final String TAG = "GKGoogleGiris";
    /**
     * Sonuc compares the credential's getType() with this string; a credential of any other type
     * is reported as err|yok.
     */
    private static final String TUR_JETON =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private GKGoogleGiris() {
    }

    /** Gerekli Credential Manager siniflari bu surumde var mi? */
    public static boolean Hazir() {
        // The lookups use this class's own loader, while Baslat uses the Activity's loader. Any
        // Throwable, including a missing class, makes the method return false.
        try {
            Class.forName("androidx.credentials.CredentialManager");
            Class.forName("androidx.credentials.GetCredentialRequest$Builder");
            Class.forName("com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption$Builder");
            Class.forName("com.google.android.libraries.identity.googleid.GoogleIdTokenCredential");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Unity'ye sonuc bildirir (UnitySendMessage). Onek doluysa mesajin basina "onek|" eklenir.
     */
    private static void Gonder(String nesneAdi, String yontemAdi, String mesajOneki, String govde) {
        try {
            // Example: prefix "G" and body "ok|abc|" give "G|ok|abc|". A null or empty prefix
            // sends the body unchanged.
            String tam = (mesajOneki != null && mesajOneki.length() > 0) ? (mesajOneki + "|" + govde) : govde;
            UnityPlayer.UnitySendMessage(nesneAdi, yontemAdi, tam);
        } catch (Throwable t) {
            // Unity'ye ulasilamazsa yalnizca uyari yazilir
            Log.w(TAG, "UnitySendMessage: " + t.getClass().getSimpleName());
        }
    }

    /**
     * Google giris akisini baslatir.
     *
     * @param activity   oyunun Activity'si
     * @param webClientId Google istemci kimligi
     * @param nonce      istege eklenecek nonce (yoksa null/bos)
     * @param nesneAdi   Unity sahnesindeki GameObject adi
     * @param yontemAdi  ayni nesnede cagrilacak metodun adi
     * @param mesajOneki UnitySendMessage mesajinin basina eklenen onek
     */
    public static void Giris(final Activity activity, final String webClientId, final String nonce,
                              final String nesneAdi, final String yontemAdi, final String mesajOneki) {
        // A null Activity or an empty client id is reported at once, on the calling thread, as
        // err|kopru, and the UI thread is never used.
        if (activity == null || webClientId == null || webClientId.length() == 0) {
            Gonder(nesneAdi, yontemAdi, mesajOneki, "err|kopru");
            return;
        }

        // Baslat runs on the UI thread. Any failure while starting (a missing class or method, or
        // an exception inside an invoked call) is caught and reported as err|kopru, so Unity still
        // receives an answer.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Baslat(activity, webClientId, nonce, nesneAdi, yontemAdi, mesajOneki);
                } catch (Throwable t) {
                    Log.w(TAG, "baslatilamadi: " + t.getClass().getSimpleName());
                    Gonder(nesneAdi, yontemAdi, mesajOneki, "err|kopru");
                }
            }
        });
    }

    private static void Baslat(final Activity activity, String webClientId, String nonce,
                                final String nesneAdi, final String yontemAdi, final String mesajOneki) throws Exception {
        // Every later class lookup uses this one loader, so the proxy interface and the parameter
        // types match the classes the manager itself was loaded with.
        ClassLoader cl = activity.getClassLoader();

        // 1) Google secenegi (GetSignInWithGoogleOption)
        Class<?> goBuilderCls =
                Class.forName("com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption$Builder", true, cl);
        Object goBuilder = goBuilderCls.getConstructor(String.class).newInstance(webClientId);
        if (nonce != null && nonce.length() > 0) {
            Method setNonce = goBuilderCls.getMethod("setNonce", String.class);
            // The builder returned by setNonce is kept and built, following the builder's chaining
            // return value; an empty nonce skips this step.
            goBuilder = setNonce.invoke(goBuilder, nonce);
        }
        Method goBuild = goBuilderCls.getMethod("build");
        Object goOption = goBuild.invoke(goBuilder);

        // 2) Istek
        Class<?> requestBuilderCls = Class.forName("androidx.credentials.GetCredentialRequest$Builder", true, cl);
        Object reqBuilder = requestBuilderCls.getConstructor().newInstance();
        // getMethod needs the declared parameter type, so the lookup names the CredentialOption
        // base class and not the concrete class of goOption.
        Method addCredentialOption = requestBuilderCls.getMethod("addCredentialOption",
                Class.forName("androidx.credentials.CredentialOption", true, cl));
        reqBuilder = addCredentialOption.invoke(reqBuilder, goOption);
        Method reqBuild = requestBuilderCls.getMethod("build");
        Object request = reqBuild.invoke(reqBuilder);

        // 3) CredentialManager
        Class<?> credentialManagerCls =
                Class.forName("androidx.credentials.CredentialManager", true, cl);
        Method createManager = credentialManagerCls.getMethod("create", Context.class);
        // create is static, so it is invoked with a null receiver.
        Object manager = createManager.invoke(null, activity);

        // 4) Callback — dinamik proxy
        // CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
        Class<?> callbackCls =
                Class.forName("androidx.credentials.CredentialManagerCallback", true, cl);
        Class<?> requestCls =
                Class.forName("androidx.credentials.GetCredentialRequest", true, cl);
        // A dynamic proxy routes hashCode, equals and toString through invoke as well. These are
        // answered with identity semantics because returning null for hashCode would fail when the
        // result is unboxed to int. onResult and onError are void, so their null return is
        // ignored.
        Object geri = Proxy.newProxyInstance(cl, new Class<?>[]{callbackCls}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method metod, Object[] args) {
                String ad = metod.getName();
                if ("onResult".equals(ad)) {
                    // GetCredentialResponse
                    Sonuc(args != null && args.length > 0 ? args[0] : null,
                            nesneAdi, yontemAdi, mesajOneki);
                } else if ("onError".equals(ad)) {
                    // GetCredentialException
                    String kod = HataKodu(args != null && args.length > 0 ? args[0] : null);
                    Gonder(nesneAdi, yontemAdi, mesajOneki, "err|" + kod);
                } else if ("hashCode".equals(ad)) {
                    return System.identityHashCode(proxy);
                } else if ("equals".equals(ad)) {
                    return args != null && args.length > 0 && proxy == args[0];
                } else if ("toString".equals(ad)) {
                    return "GKGoogleGirisGeri";
                }
                return null;
            }
        });

        // 5) Executor (ana is parcacigi) + cagir
        // Posting each command to runOnUiThread means the callback, and so Sonuc and Gonder, runs
        // on the UI thread.
        Executor ana = new Executor() {
            @Override
            public void execute(Runnable command) {
                activity.runOnUiThread(command);
            }
        };
        // getCredentialAsync(Context, GetCredentialRequest, CancellationSignal?, Executor, CredentialManagerCallback)
        Method getCred = credentialManagerCls.getMethod("getCredentialAsync",
                Context.class, requestCls, CancellationSignal.class, Executor.class, callbackCls);
        // A new CancellationSignal is passed and not stored, so nothing in this class can cancel
        // the request afterwards.
        getCred.invoke(manager, activity, request, new CancellationSignal(), ana, geri);
    }

    /** onResult alindiginda: GetCredentialResponse icinden GoogleIdTokenCredential -> idToken */
    private static void Sonuc(Object response, String nesneAdi, String yontemAdi, String mesajOneki) {
        try {
            // GetCredentialResponse.getCredential() : Credential
            Method getCredential = response.getClass().getMethod("getCredential");
            Object credential = getCredential.invoke(response);

            // tipi kontrol et
            Method getType = credential.getClass().getMethod("getType");
            String tip = (String) getType.invoke(credential);
            if (!TUR_JETON.equals(tip)) {
                Gonder(nesneAdi, yontemAdi, mesajOneki, "err|yok");
                return;
            }

            // GoogleIdTokenCredential.createFrom(data) -> getIdToken()
            Method getData = credential.getClass().getMethod("getData");
            // The credential's data Bundle is what GoogleIdTokenCredential.createFrom parses into
            // a token object.
            Bundle extra = (Bundle) getData.invoke(credential);

            // The class is loaded from the credential's own loader, so the createFrom and
            // getIdToken lookups match the object that was returned.
            Class<?> googleCredentialCls = Class.forName(
                    "com.google.android.libraries.identity.googleid.GoogleIdTokenCredential",
                    true, credential.getClass().getClassLoader());
            Method createFrom = googleCredentialCls.getMethod("createFrom", Bundle.class);
            Object googleCredential = createFrom.invoke(null, extra);
            Method getIdToken = googleCredentialCls.getMethod("getIdToken");
            String idToken = (String) getIdToken.invoke(googleCredential);

            // Only a token longer than 20 characters counts as a success. A null token or one of
            // 20 characters or fewer is sent as err|hata. The trailing "|" ends the token field.
            if (idToken != null && idToken.length() > 20) {
                // Unity tarafi "ok|<jeton>|" biciminde alir
                Gonder(nesneAdi, yontemAdi, mesajOneki, "ok|" + idToken + "|");
            } else {
                Gonder(nesneAdi, yontemAdi, mesajOneki, "err|hata");
            }
        } catch (Throwable t) {
            // Any reflection, cast or invocation failure is logged by exception class name only,
            // so the token is never written to the log. It is reported as err|hata.
            Log.w(TAG, "yanit cozulemedi: " + t.getClass().getSimpleName());
            Gonder(nesneAdi, yontemAdi, mesajOneki, "err|hata");
        }
    }

    /** Istisnayi analiz eder, Unity icin kisa kod dondurur. */
    private static String HataKodu(Object hata) {
        // The code is chosen by matching a substring of the exception's simple class name, and the
        // first match wins. For example GetCredentialCancellationException gives iptal,
        // NoCredentialException gives yok, and a name containing ProviderConfiguration or
        // Unsupported gives kopru. A null error has an empty name and falls through to hata.
        String ad = hata != null ? hata.getClass().getSimpleName() : "";
        if (ad.contains("Cancellation")) return "iptal";
        if (ad.contains("NoCredential")) return "yok";
        if (ad.contains("ProviderConfiguration") || ad.contains("Unsupported")) return "kopru";
        return "hata";
    }
}
