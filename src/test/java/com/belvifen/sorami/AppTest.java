/*
 * Drives MainActivity under Robolectric with launcher, share and link intents, checking the
 * address it starts, any toast and the intent it leaves behind. It then checks LaunchUrl's parsing
 * helpers directly. Each intent case goes through run, which only creates the activity, and
 * opened, which reads the first activity it started. Every accepted video link form is expected to
 * come out as the same VIDEO address, and anything rejected as HOME.
 */
package com.belvifen.sorami;

import static com.belvifen.sorami.LaunchUrl.HOME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * This is the expected address for the id abcdefghijk: HOME with a url parameter holding the
     * percent-encoded watch form. The youtu.be, shorts and other accepted forms in these tests all
     * map to it.
     */
    private static final String VIDEO = HOME + "?url=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3Dabcdefghijk";

    private static Activity run(Intent intent) {
        // Only create() runs, so everything the tests check must already have happened in
        // onCreate.
        return Robolectric.buildActivity(MainActivity.class, intent).create().get();
    }

    private static String opened(Activity activity) {
        // Takes the earliest started activity not yet read from this activity's shadow queue.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void manifestRoutesTheThreeIntentsAndResourcesLoad() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher tap, an empty share and a web-app link must all resolve through the
        // manifest to MainActivity.
        for (Intent intent : new Intent[] {Intent.makeMainActivity(null).addCategory(Intent.CATEGORY_LAUNCHER),
                share(""), view(HOME + "?url=x")}) {
            assertEquals(MainActivity.class.getName(),
                    app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        assertEquals("소라미", app.getString(R.string.app_name));
        assertTrue(app.getString(R.string.asset_statements).contains("\"site\":\"https://webapp.example\""));
    }

    @Test
    public void launcherStartOpensHomeWithoutToast() {
        assertEquals(HOME, opened(run(Intent.makeMainActivity(null).addCategory(Intent.CATEGORY_LAUNCHER))));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedVideoLinkOpensItsAddressThroughACleanIntent() {
        // The extra category and the CLEAR_TOP flag must not survive, and the trailing "!" must be
        // cut from the link.
        Activity activity = run(share("see https://youtu.be/abcdefghijk!").addCategory("x.CALLER")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals(VIDEO, opened(activity));
        Intent seen = activity.getIntent();
        assertNull(seen.getExtras());
        assertNull(seen.getCategories());
        // Of the three flags added, only NEW_TASK and NEW_DOCUMENT remain.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT, seen.getFlags());
    }

    @Test
    public void sharedTextWithoutVideoLinkToastsAndOpensHome() {
        assertEquals(HOME, opened(run(share("hello"))));
        assertEquals("유튜브 노래 링크를 공유하거나 소라미에서 붙여넣어 주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAppLinkOpensItsAddressAndARejectedOneHomeSilently() {
        String url = "?url=https%3A%2F%2Fm.youtube.com%2Fshorts%2Fabcdefghijk";
        assertEquals(VIDEO, opened(run(view(HOME + url))));
        // The extra "x" changes the path, so the link is rejected and falls back to HOME without a
        // toast.
        assertEquals(HOME, opened(run(view(HOME + "x" + url))));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoIdAcceptsEachHostAndPathFormAndRejectsTheRest() {
        for (String url : new String[] {"https://youtu.be/abcdefghijk/x", "HTTP://youtube.com/watch?v=abcdefghijk",
                "https://www.youtube.com/shorts/abcdefghijk", "https://m.youtube.com/live/abcdefghijk",
                "https://Music.youtube.com/embed/abcdefghijk"}) {
            assertEquals(url, "abcdefghijk", LaunchUrl.videoId(url));
        }
        // These are rejected: an explicit port, user info, a non-http scheme, another domain, an
        // id with a wrong character or length, and no path.
        for (String url : new String[] {"https://youtu.be:443/abcdefghijk", "https://u@youtu.be/abcdefghijk",
                "ftp://youtu.be/abcdefghijk", "https://youtube.org/abcdefghijk", "https://youtu.be/abcdefghij!",
                "https://youtu.be"}) {
            assertNull(url, LaunchUrl.videoId(url));
        }
    }

    @Test
    public void queryDecodesSkipsMalformedPairsAndTakesTheFirstMatch() {
        // Both key and value are decoded: %76 gives v, + gives a space and %26 an ampersand.
        assertEquals("a b&", LaunchUrl.query("x=1&%76=a+b%26", "v"));
        // The undecodable %zz pair is skipped, so the first good v=2 wins over v=3.
        assertEquals("2", LaunchUrl.query("v=%zz&v=2&v=3", "v"));
        // A key with no equals sign still matches, with an empty value.
        assertEquals("", LaunchUrl.query("v&v=2", "v"));
    }

    @Test
    public void fromShareTakesTheFirstValidLinkStripsPunctuationAndCapsLength() {
        // youtu.be/abc is too short to hold an id, so the second link is taken once its brackets
        // and full stop are stripped.
        assertEquals(VIDEO, LaunchUrl.fromShare("https://youtu.be/abc, (https://youtu.be/abcdefghijk)."));
        // Text over the length cap gives HOME, even though it starts with a valid link.
        assertEquals(HOME, LaunchUrl.fromShare("https://youtu.be/abcdefghijk " + "x".repeat(20000)));
    }

    @Test
    public void fromLinkGivesHomeForAnyOtherLink() {
        // Plain http, another host, a port, user info, or any path but the home one each give
        // HOME.
        for (String link : new String[] {"http://webapp.example/", "https://webapp.example.org/",
                "https://webapp.example:443/", "https://u@webapp.example/", "https://webapp.example/x"}) {
            assertEquals(link, HOME, LaunchUrl.fromLink(link + "?url=https%3A%2F%2Fyoutu.be%2Fabcdefghijk"));
        }
        // With no url parameter the result is HOME.
        assertEquals(HOME, LaunchUrl.fromLink(HOME + "?v=1"));
    }
}
