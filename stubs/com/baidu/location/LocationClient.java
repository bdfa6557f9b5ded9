// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient (not served): hands on to
// Android's own LocationManager for the position (the network provider, and GPS when the option opens it;
// only enabled providers) and to Geocoder for the address (province = admin area, city = locality,
// district = sub-locality, street = thoroughfare, number = sub-thoroughfare). From start() to stop() every
// fix, the last known one first, reaches the listeners on the main thread as a BDLocation of type
// TypeGpsLocation or TypeNetWorkLocation; an address look-up that fails gives TypeNetWorkException, and a
// start with no usable provider gives TypeCriteriaException (and leaves the client stopped).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {
    /** Address look-ups block, so they run here. */
    private static final ExecutorService GEOCODING = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "location-geocoder");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener androidListener = this::onFix;
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location last = null;
        boolean requested = false;
        for (String provider : providers) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                manager.requestLocationUpdates(provider, option.scanSpan, 0f, androidListener,
                        Looper.getMainLooper());
                requested = true;
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next one
            }
        }
        if (!requested) {
            started = false;
            BDLocation failure = new BDLocation(BDLocation.TypeCriteriaException);
            main.post(() -> deliver(failure));
        } else if (last != null) {
            onFix(last);
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(androidListener);
    }

    private void onFix(Location fix) {
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.isNeedAddress) {
            report(new BDLocation(type));
            return;
        }
        GEOCODING.execute(() -> {
            BDLocation location = new BDLocation(type);
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                            a.getThoroughfare(), a.getSubThoroughfare());
                }
            } catch (IOException e) {
                location = new BDLocation(BDLocation.TypeNetWorkException);
            }
            report(location);
        });
    }

    /** To the listeners on the main thread, unless stopped meanwhile. */
    private void report(BDLocation location) {
        main.post(() -> {
            if (started) {
                deliver(location);
            }
        });
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
