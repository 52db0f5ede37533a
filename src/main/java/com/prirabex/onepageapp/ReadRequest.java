/*
 * Background service that watches the signed-in user's connect_from node in the Realtime Database
 * and posts a notification when someone asks to draw together. onStartCommand starts a thread that
 * copies uname, img_url and email from local preferences into GlobalDetails, builds the user's
 * node key and attaches a value listener. Each non-null value other than "not_yet" raises a
 * notification; tapping it opens OnePageHome with the raw value as the frnd extra. onCreate and
 * onDestroy keep GlobalDetails.service_started current, and the boot receiver checks that flag.
 */
package com.prirabex.onepageapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirabex.onepageapp.JClasses.LocalStore;
import com.prirabex.onepageapp.JClasses.ServerSide;

import java.util.regex.Pattern;

public class ReadRequest extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binders no interface; the service is driven through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalDetails.service_started = true;
    }

    @Override
    public void onDestroy() {
        GlobalDetails.service_started = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The preference reads and listener registration run off the main thread, while Firebase
        // still delivers onDataChange on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    SharedPreferences sPreference = LocalStore.getSPreference(ReadRequest.this);
                    // Missing keys default to empty strings; an empty email still splits to one
                    // empty element, so building the key below does not throw.
                    GlobalDetails.user_name = sPreference.getString("uname", "");

                    try {
                        GlobalDetails.img = sPreference.getString("img_url", "");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    GlobalDetails.email = sPreference.getString("email", "");

                    ValueEventListener vl = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // "not_yet" marks a node with no pending request, so it and a missing
                            // value raise no notification.
                            if (dataSnapshot.getValue() != null && !dataSnapshot.getValue().toString().equals("not_yet")) {


                                NotificationCompat.Builder mBuilder =
                                        new NotificationCompat.Builder(ReadRequest.this);
                                mBuilder.setSmallIcon(R.drawable.icon);
                                mBuilder.setContentTitle("Request to join");
                                // Quoting "+" makes it a literal in the regex; "bob+bobby" shows
                                // "bob", and a value without "+" is shown whole.
                                mBuilder.setContentText(dataSnapshot.getValue().toString().split(Pattern.quote("+"))[0] + " asks Do you want to draw with me");

// Creates an explicit intent for an Activity in your app
                                Intent resultIntent = new Intent(ReadRequest.this, OnePageHome.class);
                                resultIntent.putExtra("frnd", dataSnapshot.getValue().toString());

// Creates the PendingIntent
                                PendingIntent pIntent = PendingIntent.getActivity(ReadRequest.this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder.setContentIntent(pIntent);

                                // With the fixed id 1 below, a new request replaces any earlier
                                // notification instead of adding another.
                                NotificationManager mNotificationManager =
                                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// mId allows you to update the notification later on.
                                mNotificationManager.notify(1, mBuilder.build());
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    };

                    // The same key as MainActivity.login writes.
                    ServerSide.dbRef.child("Users").child((GlobalDetails.user_name + "+" + GlobalDetails.email.split("@")[0]).replaceAll("[.#$\\[\\]]", "**")).child("connect_from").addValueEventListener(vl);

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

        // START_STICKY asks the system to recreate the service after it is killed and call this
        // method again, possibly with a null intent, which is never read here.
        return START_STICKY;
    }
}
