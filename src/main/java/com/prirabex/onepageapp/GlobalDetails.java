/*
 * Static fields shared across screens: MainActivity fills the user name, email and image address
 * after sign-in, and reads service_started.
 */
package com.prirabex.onepageapp;

import java.util.ArrayList;

public class GlobalDetails {
   public static String user_name;
   public static String email;
   public static ArrayList sel_users = new ArrayList<>();
   public static String img;
   public static int first_time_in_not_yet =0;
    public static boolean service_started=false;
}
