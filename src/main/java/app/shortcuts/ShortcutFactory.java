package app.shortcuts;

import android.content.Context;
import java.util.LinkedHashSet;

public final class ShortcutFactory {
    /**
     * Any androidx.camera.core.CameraUnavailableException from the constructor is rethrown as P_2 built from the caught exception.
     */
    public static androidx.camera.camera2.internal.Camera2DeviceSurfaceManager create(Context context, Object config, LinkedHashSet selection) throws androidx.camera.core.InitializationException {
        try {
            return new androidx.camera.camera2.internal.Camera2DeviceSurfaceManager(context, config, selection);
        } catch (androidx.camera.core.CameraUnavailableException e) {
            throw new androidx.camera.core.InitializationException(e);
        }
    }
}
