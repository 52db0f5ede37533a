/*
 * Robolectric tests of launch, sign-in and the pointer setting. StartApp.launch opens
 * MainActivity, which requests storage permission, starts ReadRequest and, after a splash, either
 * shows sign-in or, with a saved login, opens OnePageHome. signIn feeds the account picker's
 * answer back, and the results are read from GlobalDetails, the OnePageLocalPref preferences and
 * the Users node of ServerSide.dbRef. setUp resets static state first, since GlobalDetails,
 * AppSettings and LocalStore keep values between tests.
 */
package com.prirabex.onepageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirabex.onepageapp.JClasses.AppSettings;
import com.prirabex.onepageapp.JClasses.LocalStore;
import com.prirabex.onepageapp.JClasses.ServerSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // The preferences the app writes, opened directly to check what it stored.
        prefs = app.getSharedPreferences("OnePageLocalPref", Context.MODE_PRIVATE);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running delayed work such as the splash timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps sign-in and returns the account picker's answer to MainActivity. */
    private static MainActivity signIn(Intent pickerResult, int resultCode) throws Exception {
        MainActivity activity = (MainActivity) StartApp.launch();
        // Four seconds let the splash end so the sign-in button is shown.
        idle(4);
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_progress).getVisibility());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, picker.requestCode);
        // Drops the picker request so that the next started activity a test sees is the one the
        // result leads to.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker.intent, resultCode, pickerResult);
        return activity;
    }

    private static Object readDatabase(String key) {
        // Starts as a marker other than null, so a listener that never ran is told apart from an
        // empty node.
        final Object[] value = {"unread"};
        ServerSide.dbRef.child("Users").child(key).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Idles the main looper so a callback posted there runs before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void launchShowsSignInAfterSplash() throws Exception {
        Activity activity = StartApp.launch();
        assertTrue(activity instanceof MainActivity);
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(ReadRequest.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        idle(4);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertTrue(activity.findViewById(R.id.sign_in_button).isShown());
    }

    @Test
    public void signInStoresTheAccountAndOpensHome() throws Exception {
        MainActivity activity = signIn(new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann.lee@example.com")
                .putExtra("displayName", "Ann J. Lee")
                .putExtra("photoUrl", "https://example.com/ann.png"), Activity.RESULT_OK);

        assertEquals("Ann J. Lee", GlobalDetails.user_name);
        assertEquals("ann.lee@example.com", GlobalDetails.email);
        assertEquals("https://example.com/ann.png", GlobalDetails.img);
        assertEquals("ann.lee@example.com", prefs.getString("email", null));
        assertEquals("Ann J. Lee", prefs.getString("uname", null));
        assertEquals("https://example.com/ann.png", prefs.getString("img_url", null));
        assertEquals("ok", prefs.getString("login", null));
        // Sign-in also stores the pointer setting as on.
        assertEquals("yes", prefs.getString("show_pointer", null));
        // a key may not hold '.', so the name's period is stored as "**" like the email's
        Map<?, ?> user = (Map<?, ?>) readDatabase("Ann J** Lee+ann**lee");
        assertEquals("Ann J. Lee", user.get("un"));
        assertEquals("https://example.com/ann.png", user.get("img"));
        assertEquals("ann.lee@example.com", user.get("email"));
        // A new user is stored as online and not yet connected.
        assertEquals("not_yet", user.get("connect_from"));
        assertEquals("yes", user.get("online"));
        // The home activity is the next one started, since signIn cleared the picker request.
        assertEquals(OnePageHome.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithoutPhotoGetsTheDefaultImage() throws Exception {
        signIn(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "bo@example.com")
                .putExtra("displayName", "Bo"), Activity.RESULT_OK);
        // With no photoUrl the default image's address is used, and it is also stored under the
        // key Bo+bo: the display name, a plus and the email's part before the @.
        assertTrue(GlobalDetails.img.contains("def_user_img.png"));
        assertEquals(GlobalDetails.img, ((Map<?, ?>) readDatabase("Bo+bo")).get("img"));
    }

    @Test
    public void cancelledSignInChangesNothing() throws Exception {
        MainActivity activity = signIn(new Intent(), Activity.RESULT_CANCELED);
        // A cancelled pick writes nothing: no preferences, no GlobalDetails, nothing under the key
        // null+ and no started activity.
        assertTrue(prefs.getAll().isEmpty());
        assertNull(GlobalDetails.user_name);
        assertNull(readDatabase("null+"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedLoginOpensHomeWithoutSignIn() throws Exception {
        prefs.edit().putString("login", "ok").commit();
        Activity activity = StartApp.launch();
        // Two seconds are enough here: with a saved login the activity opens home and finishes
        // without hiding the splash.
        idle(2);
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(OnePageHome.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Launch also applies the stored settings, defaulting the pointer to on.
        assertTrue(AppSettings.show_pointer);
        assertEquals("yes", prefs.getString("show_pointer", null));
    }

    @Test
    public void applySettingsReadsThePointerSetting() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences.Editor editor = LocalStore.getSEditor(activity);
        // With no stored value, applySettings defaults the pointer to on and writes yes; after
        // that it follows what is stored.
        activity.applySettings(prefs, editor);
        assertTrue(AppSettings.show_pointer);
        assertEquals("yes", prefs.getString("show_pointer", null));

        prefs.edit().putString("show_pointer", "no").commit();
        activity.applySettings(prefs, editor);
        assertFalse(AppSettings.show_pointer);
        assertEquals("no", prefs.getString("show_pointer", null));

        prefs.edit().putString("show_pointer", "yes").commit();
        activity.applySettings(prefs, editor);
        assertTrue(AppSettings.show_pointer);
    }

    @Test
    public void settingsSwitchStoresThePointerSetting() throws Exception {
        AppSettings.show_pointer = true;
        OnePageSettings settings = Robolectric.buildActivity(OnePageSettings.class).setup().get();
        Switch pointer = (Switch) settings.findViewById(R.id.setting_pointer);
        // The switch starts from the static setting, set true above.
        assertTrue(pointer.isChecked());
        // Each click flips both the static setting and the stored string.
        pointer.performClick();
        assertFalse(AppSettings.show_pointer);
        assertEquals("no", prefs.getString("show_pointer", null));
        pointer.performClick();
        assertTrue(AppSettings.show_pointer);
        assertEquals("yes", prefs.getString("show_pointer", null));
    }

    @Test
    public void localStoreSharesPreferencesAndKeepsAppUsers() throws Exception {
        LocalStore.getSEditor(app).putString("email", "ann@example.com").apply();
        // getSEditor and getSPreference reach the same preferences file.
        assertEquals("ann@example.com", LocalStore.getSPreference(app).getString("email", null));

        LocalStore.execute("insert into app_user values ('ann@example.com', 1)", app);
        LocalStore.execute("insert into app_user values ('bo@example.com', 0)", app);
        // Only the row with status 1 matches, so the cursor holds one email.
        Cursor cursor = LocalStore.search("select u_email from app_user where status = 1", app);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("ann@example.com", cursor.getString(0));
        cursor.close();
    }
}
