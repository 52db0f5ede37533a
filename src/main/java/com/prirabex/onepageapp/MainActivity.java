/*
 * Splash and Google sign-in screen. It starts the ReadRequest service unless GlobalDetails says it
 * has started, then plays a scale animation. When the animation ends, the screen either forwards a
 * returning user to OnePageHome or shrinks the splash away with a circular animation. A silent
 * sign-in or a stored login flag, both checked at that point, decides the path; if the sign-in
 * client connects early, it cancels the animation so the check happens sooner. A fresh sign-in
 * comes back through onActivityResult to login, which fills GlobalDetails, saves the account in
 * shared preferences and writes the user's record under Users in the Firebase database.
 */
package com.prirabex.onepageapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.firebase.database.DatabaseReference;
import com.prirabex.onepageapp.JClasses.AppSettings;
import com.prirabex.onepageapp.JClasses.LocalStore;
import com.prirabex.onepageapp.JClasses.ServerSide;

public class MainActivity extends AppCompatActivity {

    /**
     * Scale animation on the splash image; its end starts the sign-in check.
     */
    Animation animation;
    GoogleSignInOptions gso;
    /**
     * Auto-managed client, so it connects and disconnects with this activity's lifecycle.
     */
    GoogleApiClient mGoogleApiClient;

    SignInButton signInButton;
    Button lo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Storage permission is requested with code 999, the same number sign-in uses. They don't
        // clash, because permission answers go to onRequestPermissionsResult and sign-in results
        // go to onActivityResult.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    999);
        }

        // The flag is only read here; the service is started whenever it is false.
        if(!GlobalDetails.service_started){
            Intent myIntent = new Intent(this,ReadRequest.class);
            startService(myIntent);
        }


        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_scale);

        // Email is requested because login uses it both for display and to build the database key.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // Cancelling a running Animation fires its onAnimationEnd, so a connection
                        // made before the scale animation finishes cuts the splash short and
                        // starts the sign-in check.
                        animation.cancel();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays visible until onActivityResult receives request 999.
                findViewById(R.id.sign_progress).setVisibility(View.VISIBLE);
                Intent i = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(i, 999);
            }
        });

        final View splashImg = findViewById(R.id.splash_img);
        final View splashScreen = findViewById(R.id.splash_screen);
        splashImg.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The circular reveal below needs API 21.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationEnd(Animation animation) {
                // If the silent sign-in has already succeeded, the user details are taken from the
                // values saved by login() rather than from the result.
                OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
                final SharedPreferences sPreference = LocalStore.getSPreference(MainActivity.this);
                final SharedPreferences.Editor sEditor = LocalStore.getSEditor(MainActivity.this);
                // isDone is true only when a result is already at hand; otherwise this check
                // doesn't wait and falls back to the stored login flag.
                if (opr.isDone() && opr.get().isSuccess()) {
                    GlobalDetails.user_name = sPreference.getString("uname", "");
                    try {
                        GlobalDetails.img = sPreference.getString("img_url", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GlobalDetails.email = sPreference.getString("email", "");

                    applySettings(sPreference, sEditor);

                    finish();
                    startActivity(new Intent(MainActivity.this, OnePageHome.class));
                } else {
                    // A previous login saved "ok" under "login", so the user goes straight home
                    // even without a ready silent result.
                    if (sPreference.getString("login", "no").equals("ok")) {
                        applySettings(sPreference, sEditor);
                        finish();
                        startActivity(new Intent(MainActivity.this, OnePageHome.class));
                    } else {
                        // The circle is centred with the full diagonal as its starting radius and
                        // shrinks to 0. For a 1080 by 1920 view the radius is about 2203, more
                        // than the half diagonal needed, so the splash is fully covered when the
                        // animation starts.
                        int cx = splashScreen.getWidth();
                        int cy = splashScreen.getHeight();
                        float initialRadius = (float) Math.hypot(cx, cy);
                        Animator anim
                                = ViewAnimationUtils.createCircularReveal(splashScreen, cx / 2, cy / 2, initialRadius, 0);
                        anim.setDuration(1500);
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Keeps the splash hidden once the shrinking circle has closed.
                                splashScreen.setVisibility(View.INVISIBLE);
                            }
                        });
                        anim.start();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * A missing or empty value counts as yes and is written back, so the first run stores the
     * default; any other stored text turns the pointer off.
     */
    public void applySettings(SharedPreferences sPreference, SharedPreferences.Editor sEditor) {
        if (sPreference.getString("show_pointer", "").equals("") || sPreference.getString("show_pointer", "").equals("yes")) {
            sEditor.putString("show_pointer", "yes");
            sEditor.apply();
            AppSettings.show_pointer = true;
        } else {
            AppSettings.show_pointer = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999) {
            // The spinner shown on the button's click goes, whatever the result.
            findViewById(R.id.sign_progress).setVisibility(View.GONE);
            // An exception from reading the result or from inside login is logged, and the screen
            // stays as it is.
            try {
                GoogleSignInResult signInResultFromIntent = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                login(signInResultFromIntent);
            } catch (Exception e) {
                Log.e("a11", "aaaaa  " + e);
            }
        }
    }

    /**
     * Does nothing on a failed result. On success, the account's name, photo address and email go
     * into GlobalDetails and into preferences; a missing photo falls back to a fixed default image
     * address.
     */
    private void login(GoogleSignInResult signInResultFromIntent) {
        Log.e("a11", "11  " + signInResultFromIntent.getStatus());
        if (signInResultFromIntent.isSuccess()) {
            GoogleSignInAccount signInAccount = signInResultFromIntent.getSignInAccount();
            GlobalDetails.user_name = signInAccount.getDisplayName();
            if (signInAccount.getPhotoUrl() != null) {
                GlobalDetails.img = signInAccount.getPhotoUrl().toString();
            } else {
                GlobalDetails.img = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/app_imgs%2Fdef_user_img.png?alt=media&token=YOUR_TOKEN";
            }
            GlobalDetails.email = signInAccount.getEmail();
            Log.e("a11", "a22  " + signInResultFromIntent.getStatus());


            SharedPreferences.Editor sEditor = LocalStore.getSEditor(MainActivity.this);
            sEditor.putString("email", GlobalDetails.email);
            sEditor.putString("uname", GlobalDetails.user_name);
            sEditor.putString("img_url", GlobalDetails.img);
            // The splash reads this key on later launches, where "ok" skips sign-in; show_pointer
            // is also reset to yes on every login.
            sEditor.putString("login", "ok");
            sEditor.putString("show_pointer", "yes");
            sEditor.apply();

            // A key may not hold '.', '#', '$', '[' or ']', so each is stored as "**"; ReadRequest
            // builds the same key.
            DatabaseReference users = ServerSide.dbRef.child("Users").child((GlobalDetails.user_name + "+" + GlobalDetails.email.split("@")[0]).replaceAll("[.#$\\[\\]]", "**"));
            users.child("un").setValue(GlobalDetails.user_name);
            users.child("img").setValue(GlobalDetails.img);
            users.child("email").setValue(GlobalDetails.email);
            users.child("connect_from").setValue("not_yet");
            users.child("online").setValue("yes");

            Log.e("a11", "a33  " + signInResultFromIntent.getStatus());

            // Unlike the splash path, this one does not call finish(), so this activity stays
            // beneath OnePageHome.
            startActivity(new Intent(MainActivity.this, OnePageHome.class));
        }
    }
}
