/*
 * Saves and reads one integer setting per group number 1 to 4 in the settings preferences, each
 * group mapped to its own PrefKeys key. Both methods open a new PrefStore on every call and repeat
 * the same group-to-key mapping, so a new group must be added to both switches.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;

import com.mirotix.mtmm.libs.helpers.PrefKeys;
import com.mirotix.mtmm.libs.helpers.PrefNames;
import com.mirotix.mtmm.libs.helpers.PrefStore;

public class IconGroupSettings {


    //
    // Methods
    //

    // Save setting of the given group
    public static void saveGroupSetting(Context context, int group, int value){
        PrefStore store = new PrefStore(context, PrefNames.getSettingsName());
        // Groups 1 to 4 map to the shake copy, camera, screenshot and image download keys, in that
        // order.
        switch (group){
            case 1:
                store.putInt(PrefKeys.getShakeCopyKey(), value);
                break;

            case 2:
                store.putInt(PrefKeys.getShakeCameraKey(), value);
                break;

            case 3:
                store.putInt(PrefKeys.getShakeScreenshotKey(), value);
                break;

            case 4:
                store.putInt(PrefKeys.getShakeImageDownloadKey(), value);
                break;

            // Any other group number writes nothing.
            default:
                return;
        }
    }

    // Load setting of the given group; -1 for an unknown group
    public static int loadGroupSetting(Context context, int group){
        PrefStore store = new PrefStore(context, PrefNames.getSettingsName());
        switch (group){
            case 1:
                // Unset keys read as 1, never -1, so a -1 result always means a group outside 1 to
                // 4.
                return store.getInt(PrefKeys.getShakeCopyKey(), 1);

            case 2:
                return store.getInt(PrefKeys.getShakeCameraKey() , 1);

            case 3:
                return store.getInt(PrefKeys.getShakeScreenshotKey(), 1);

            case 4:
                return store.getInt(PrefKeys.getShakeImageDownloadKey(), 1);

            default:
                return -1;
        }
    }
}
