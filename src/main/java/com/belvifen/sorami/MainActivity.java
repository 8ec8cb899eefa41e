/*
 * Rewrites whatever intent started the app into a plain VIEW intent for the web app before the
 * LauncherActivity base class starts. Shared text goes through fromShare, with a toast when no
 * video link was found; VIEW links go through fromLink; any other action launches HOME. setIntent
 * runs before super.onCreate so the rewritten intent is in place when the base class starts.
 */
package com.belvifen.sorami;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

public class MainActivity extends LauncherActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = LaunchUrl.HOME;

        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            CharSequence shared = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            url = LaunchUrl.fromShare(shared == null ? null : shared.toString());
            if (url.equals(LaunchUrl.HOME)) {
                Toast.makeText(this, "유튜브 노래 링크를 공유하거나 소라미에서 붙여넣어 주세요.",
                        Toast.LENGTH_LONG).show();
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            url = LaunchUrl.fromLink(intent.getDataString());
        }

        setIntent(cleanLaunchIntent(this, intent, url));
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a fresh intent so no extras or data from the caller survive; only the chosen url
     * reaches the base class.
     */
    static Intent cleanLaunchIntent(Context context, Intent intent, String url) {
        // Only task-related flags from the original intent are carried over
        return new Intent(context, MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(url))
                .setFlags(intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
    }
}
