package com.torrorex.photo.facescore.host;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Host stand-in for a process restart of the native face libraries' stand-ins: Robolectric calls
 * the reset of its own shadows between tests, not of the ones robolectric.properties adds, so this
 * provider (registered under META-INF/services) runs their resets. It adds no shadows itself.
 */
public class FaceEngineReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ShadowAttr.reset();
        ShadowBaseProcess.reset();
        ShadowImageFace.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
