package com.ralralia.photo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The activity a pick goes back to, as PickerLauncher set it.
 */
public class PickTargetManager {
    private static final PickTargetManager instance = new PickTargetManager();
    private ComponentName target;

    public static PickTargetManager getInstance() {
        return instance;
    }

    /**
     * targetClassName is an activity of context's package; null clears the target.
     */
    public void setTarget(Context context, String targetClassName) {
        target = targetClassName == null ? null : new ComponentName(context.getPackageName(), targetClassName);
    }

    /**
     * An intent for the target activity with path under "path"; null when no target is set.
     */
    public Intent getTargetIntent(String path) {
        if (target == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setComponent(target);
        intent.putExtra("path", path);
        return intent;
    }
}
