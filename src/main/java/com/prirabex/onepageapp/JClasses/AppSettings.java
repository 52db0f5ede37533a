package com.prirabex.onepageapp.JClasses;

//Based on settings
public class AppSettings {
    /**
     * Process-wide pointer setting. OnePageSettings keeps it in step with "show_pointer".
     */
    public static boolean show_pointer = false;
}
