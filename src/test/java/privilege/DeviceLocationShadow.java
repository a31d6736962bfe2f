package privilege;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's part for the privilege screens' location. On a device every context's
 * LocationManager reads the one system location service; here each context has its own, so the
 * device's last fix is kept once for all of them. And Android refuses GpsStatus listeners only to
 * apps that target an SDK above 30, while Robolectric refuses them by the device's SDK: this app
 * targets 28, so its listener is taken (with no GPS chip here it is never called).
 */
@Implements(LocationManager.class)
public class DeviceLocationShadow extends ShadowLocationManager {

    static Location lastFix;

    @Implementation
    protected Location getLastKnownLocation(String provider) {
        return lastFix != null && lastFix.getProvider().equals(provider) ? new Location(lastFix) : super.getLastKnownLocation(provider);
    }

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
