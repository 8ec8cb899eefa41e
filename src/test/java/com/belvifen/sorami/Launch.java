/*
 * Simulates one phone launch from the command line: -Dshare builds a text share, otherwise -Dlink
 * a view intent, otherwise a launcher tap. The intent is resolved through the manifest, the
 * resolved activity is created, and the address it opened and any toast are printed.
 */
package com.belvifen.sorami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone: a launcher tap, or with -Dshare=TEXT a text/plain share, with -Dlink=URL a tapped link. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        String share = System.getProperty("share"), link = System.getProperty("link");
        // share is checked first, so it wins when both properties are set.
        Intent intent = share != null
                ? new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share)
                : link != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the intent, rather than naming MainActivity, also tests the manifest's
        // routing.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).create();
        // Reads from the application's queue, since the built activity is not kept.
        System.out.println("opens " + shadowOf(app).getNextStartedActivity().getData());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast " + toast);
        }
    }
}
