package com.belvifen.sorami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void manifestRoutesTheThreeIntentsAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intents = {
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            new Intent(Intent.ACTION_SEND).setType("text/plain"),
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://webapp.example/?url=x")),
        };
        for (Intent intent : intents) {
            assertEquals(MainActivity.class.getName(),
                    app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        assertEquals("소라미", app.getString(R.string.app_name));
        String statements = app.getString(R.string.asset_statements);
        assertTrue(statements.contains("common.handle_all_urls"));
        assertTrue(statements.contains("\"site\": \"https://webapp.example\""));
    }
}
