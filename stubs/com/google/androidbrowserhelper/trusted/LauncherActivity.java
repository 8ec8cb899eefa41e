// Stand-in for androidbrowserhelper's LauncherActivity, which no registry here serves, and for the
// browser: it opens its intent's address with ACTION_VIEW, as the browser's launch, and finishes.
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, getIntent().getData()));
        finish();
    }
}
