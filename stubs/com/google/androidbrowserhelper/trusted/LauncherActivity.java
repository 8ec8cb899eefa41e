// Stand-in for LauncherActivity of com.google.androidbrowserhelper, which no registry here serves,
// and for the browser that would show the web app: it opens its intent's address with ACTION_VIEW,
// as the browser's launch, and finishes.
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
