/*
 * A no-argument function object that makes the app build one of its caches on demand. classId
 * chooses which cache, and the app instance is passed to its own factory method.
 */
package app.session;

import me.twin.app.FlicktyApp;

// Runs one of the FlicktyApp lambdas, selected by classId.
public final class FlicktyAppGetter implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final FlicktyApp app;

    @Override
    public final Object invoke() {
        // classId 0 builds the memory cache. Every other value, including negative ones, builds
        // the disk cache.
        switch (this.classId) {
            case 0:
                return this.app.createMemoryCache(this.app);
            default:
                return this.app.createDiskCache(this.app);
        }
    }

    public FlicktyAppGetter(FlicktyApp flicktyApp, int i) {
        this.classId = i;
        this.app = flicktyApp;
    }
}
