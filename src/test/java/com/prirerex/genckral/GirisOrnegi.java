package com.prirerex.genckral;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part under Robolectric. It puts the accounts given in -Dhesaplar
 * (comma-separated) on the device, calls Hazir and Giris with -DistemciId, -Dnonce and -Donek,
 * and prints what the game receives. Run with: mvn -q test -Dtest=GirisOrnegi -Dhesaplar=...
 */
@RunWith(RobolectricTestRunner.class)
public class GirisOrnegi {

    @Test
    public void calistir() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String hesap : System.getProperty("hesaplar", "").split(",")) {
            if (!hesap.isEmpty()) {
                shadowOf(AccountManager.get(activity)).addAccount(new Account(hesap, "com.google"));
            }
        }
        System.out.println("Hazir: " + GKGoogleGiris.Hazir());
        GKGoogleGiris.Giris(activity, System.getProperty("istemciId", ""), System.getProperty("nonce"),
                "GirisNesnesi", "GirisSonucu", System.getProperty("onek"));
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
    }
}
