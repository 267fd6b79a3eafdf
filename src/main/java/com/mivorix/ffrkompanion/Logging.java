/*
 * Sends user interface events to Crashlytics as log lines; switch toggles also store their latest
 * state under the switch's name.
 */
package com.mivorix.ffrkompanion;

import com.crashlytics.android.Crashlytics;

public class Logging {

    public static void logSwitchToggled(String switchName, boolean state) {
        Crashlytics.log("User toggled " + switchName + " to state: " + state);
        Crashlytics.setBool(switchName, state);
    }

    public static void logButtonClicked(String button) {
        Crashlytics.log("User pressed button " + button);
    }

}
