/*
 * Checks, under Robolectric and the in-memory Firebase stub, the notification that the ReadRequest
 * service posts when a connect request is written for the signed-in user. It also checks that a
 * boot broadcast starts the service only while GlobalDetails.service_started is false. Stub
 * callbacks are posted to the main looper, so each write is followed by idling it.
 */
package com.prirabex.onepageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.prirabex.onepageapp.JClasses.ServerSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReadRequestTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Static state such as GlobalDetails.service_started and the stub's single database tree
        // outlive each test, so every test begins with this reset.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static String text(Notification notification, String key) {
        // A missing extra gives null here, and toString then fails the test with a
        // NullPointerException.
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void friendsRequestPostsANotification() throws Exception {
        // commit, unlike apply, stores the values before the service starts.
        app.getSharedPreferences("OnePageLocalPref", Context.MODE_PRIVATE).edit()
                .putString("uname", "Cy D.").putString("email", "cy.d@example.com")
                .putString("img_url", "https://example.com/cy.png").commit();
        // The key is the stored name and the email's local part joined by '+', with each '.'
        // written as "**", since child rejects '.'.
        DatabaseReference request = ServerSide.dbRef.child("Users").child("Cy D**+cy**d").child("connect_from");
        // A value with no requester; the test expects no notification for it.
        request.setValue("not_yet");
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        ServiceController<ReadRequest> service = Robolectric.buildService(ReadRequest.class).create().startCommand(0, 1);
        assertTrue(GlobalDetails.service_started);
        // The service registers its listener on a thread of its own; the first value comes on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits in 10 ms steps, up to about 5 s, until the other thread's post reaches the main
        // queue. Idling alone could finish before anything is queued.
        for (int waited = 0; shadowOf(Looper.getMainLooper()).isIdle() && waited < 5000; waited += 10) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cy D.", GlobalDetails.user_name);
        assertEquals(0, notifications.size());

        // The part before '+' becomes the name in the text, and the whole value is passed as the
        // frnd extra.
        request.setValue("ann+ann**b");
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = notifications.getNotification(1);
        assertEquals("Request to join", text(notification, Notification.EXTRA_TITLE));
        assertEquals("ann asks Do you want to draw with me", text(notification, Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OnePageHome.class.getName(), open.getComponent().getClassName());
        assertEquals("ann+ann**b", open.getStringExtra("frnd"));

        // A second request reuses notification ID 1, so it replaces the first and the count stays
        // 1.
        request.setValue("bo+bo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        assertEquals("bo asks Do you want to draw with me", text(notifications.getNotification(1), Notification.EXTRA_TEXT));

        service.destroy();
        assertFalse(GlobalDetails.service_started);
    }

    @Test
    public void bootStartsTheServiceUnlessItIsStarted() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReadRequest.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        GlobalDetails.service_started = true;
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
