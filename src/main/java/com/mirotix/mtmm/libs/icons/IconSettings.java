/*
 * Saves and reads one integer under the shake-after settings key in the settings preferences,
 * opening a new PrefStore on each call.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;

import com.mirotix.mtmm.libs.helpers.PrefKeys;
import com.mirotix.mtmm.libs.helpers.PrefNames;
import com.mirotix.mtmm.libs.helpers.PrefStore;

public class IconSettings {


    //
    // Methods
    //

    // Save setting
    public static void saveIconSetting(Context context, int value){
        PrefStore store = new PrefStore(context, PrefNames.getSettingsName());
        store.putInt(PrefKeys.getShakeAfterSettingsKey(), value);
    }

    // Load setting
    public static int loadIconSetting(Context context){
        PrefStore store = new PrefStore(context, PrefNames.getSettingsName());
        // An unset key reads as 2.
        return store.getInt(PrefKeys.getShakeAfterSettingsKey(), 2);
    }
}
