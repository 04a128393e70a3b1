/*
 * Checks the feedback mail helpers under Robolectric set to start only activities that some
 * package resolves. installMailApp registers a component for SENDTO mailto intents. Each test then
 * reads the started intent's action, data, subject and text. Without that registration sendMail
 * returns false.
 */
package com.torrorex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMailerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void onlyResolvableActivitiesStart() {
        // With this on, startActivity fails for an intent that no registered activity matches, as
        // on a device with no mail app.
        shadowOf(app).checkActivities(true);
    }

    /**
     * The filter needs all three parts a SENDTO mailto intent is matched on: the action, the
     * DEFAULT category that implicit intents carry, and the mailto scheme.
     */
    private void installMailApp() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    @Test
    public void diagnosticMailCarriesTheDeviceReport() throws Exception {
        installMailApp();
        // The diagnostic mail goes to a fixed support address. Its subject is the given prefix
        // followed by a fixed tag.
        assertTrue(FeedbackMailer.sendDiagnosticMail(activity, "Bug:"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@mail.example", sent.getDataString());
        assertEquals("Bug:(Face Score 0.80/800)", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The body is newline-separated "Key:value" lines, and the subject is repeated right after
        // the Android version line.
        assertTrue(body, body.contains("\nAndroid:" + Build.VERSION.RELEASE + "\nBug:(Face Score 0.80/800)\n"));
        // (?s) lets .* cross newlines. The memory line holds two figures, each ending in M or G,
        // joined by a slash.
        assertTrue(body, body.matches("(?s).*\nMemory:[0-9.]+[MG]/[0-9.]+[MG]\n.*"));
        assertTrue(body, body.contains("\nSize:" + DimenUtils.getScreenWidth(activity) + "x"
                + DimenUtils.getScreenHeight(activity) + "\n"));
        // The ABI label follows NativeLibLoader.is64BitAbi(), with "armv8" and "armV7" spelled
        // exactly as the mailer writes them.
        assertTrue(body, body.contains("\nModel:" + Build.MODEL + ":"
                + (NativeLibLoader.is64BitAbi() ? "armv8" : "armV7") + "\n"));
        // The language code is followed by a dash, so only that prefix is checked.
        assertTrue(body, body.contains("\nLang:" + Locale.getDefault().getLanguage() + "-"));
    }

    @Test
    public void emptyPartsAreLeftOutAndNoMailAppGivesFalse() throws Exception {
        // Before installMailApp no activity resolves the intent, so the send reports false.
        assertFalse(FeedbackMailer.sendMail(activity, "a@mail.example", "s", "t"));
        installMailApp();
        // An empty subject and a null text are left out of the intent, not sent as empty extras.
        assertTrue(FeedbackMailer.sendMail(activity, "a@mail.example", "", null));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertFalse(sent.hasExtra(Intent.EXTRA_SUBJECT));
        assertNull(sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
