// Stand-in for the device's Play Store, the host's part: play-core's in-app update check binds to the store's update
// service, which this device doesn't have. The shadow hands the app play-core's own FakeAppUpdateManager, a store
// that has no newer version of the app, so the splash's check succeeds and the boot goes on. robolectric.properties
// installs it for every start.
package standin.device;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppUpdateManagerFactory.class)
public class ShadowPlayStoreUpdates {
    @Implementation
    protected static AppUpdateManager create(Context context) {
        return new FakeAppUpdateManager(context);
    }
}
