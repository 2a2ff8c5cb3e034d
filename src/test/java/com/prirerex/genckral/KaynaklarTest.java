/*
 * Checks under Robolectric that the generated R ids resolve to the app's resources. It covers the
 * app_name string and its text, the four launcher mipmaps as drawables, and the root tags of two
 * XML resources from the yedek package's R. It also checks that the application's label and icon
 * point at those same ids.
 */
package com.prirerex.genckral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class KaynaklarTest {

    /**
     * Skips the document start and any other events until the first start tag, then returns that
     * root element's name.
     */
    private static String kok(Resources res, int id) throws Exception {
        XmlResourceParser xml = res.getXml(id);
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        return xml.getName();
    }

    @Test
    public void eachIdOfTheRClassesResolvesToItsResource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();

        assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
        assertEquals("Genckral", context.getString(R.string.app_name));
        // This array is paired by index with adlar, so both arrays must list the resources in the
        // same order.
        int[] mipmaplar = {R.mipmap.app_icon, R.mipmap.app_icon_round,
                R.mipmap.ic_launcher_background, R.mipmap.ic_launcher_foreground};
        String[] adlar = {"app_icon", "app_icon_round", "ic_launcher_background", "ic_launcher_foreground"};
        for (int i = 0; i < mipmaplar.length; i++) {
            assertEquals(adlar[i], res.getResourceEntryName(mipmaplar[i]));
            assertNotNull(adlar[i], context.getDrawable(mipmaplar[i]));
        }
        // Android requires these root elements in full-backup and data-extraction rule files.
        assertEquals("full-backup-content", kok(res, com.prirerex.genckral.yedek.R.xml.gk_yedek_kurallari));
        assertEquals("data-extraction-rules", kok(res, com.prirerex.genckral.yedek.R.xml.gk_veri_aktarim_kurallari));

        // Compares the manifest's label and icon ids, then resolves the label to its text through
        // PackageManager.
        ApplicationInfo uygulama = context.getApplicationInfo();
        assertEquals(R.string.app_name, uygulama.labelRes);
        assertEquals(R.mipmap.app_icon, uygulama.icon);
        assertEquals("Genckral", uygulama.loadLabel(context.getPackageManager()).toString());
    }
}
