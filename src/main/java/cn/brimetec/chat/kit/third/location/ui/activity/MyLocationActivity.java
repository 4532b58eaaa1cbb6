/*
 * Takes the device's newest last-known fix from the GPS and network providers and returns it to
 * the caller. onCreate checks for fine or coarse permission and either locates at once or asks;
 * the permission result always triggers a locate attempt. Coordinates show immediately. A
 * background thread then looks up a place name, and only after that does the UI thread store
 * LocationData and enable send, which returns it as the "location" extra with RESULT_OK.
 */
package cn.brimetec.chat.kit.third.location.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.location.data.LocationData;

/**
 * 我的位置：取设备最近一次定位（GPS/网络），"发送"时以 "location" 返回
 */
public class MyLocationActivity extends AppCompatActivity {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private TextView tvLocation;
    /**
     * Enabled by locate only after locationData is set.
     */
    private Button btnSend;
    /**
     * Null until the place lookup finishes.
     */
    private LocationData locationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        setTitle("我的位置");
        tvLocation = findViewById(R.id.location_text);
        btnSend = findViewById(R.id.location_send);
        btnSend.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("location", locationData));
            finish();
        });
        // Either granted permission is enough to try locating.
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            // Asks for both; the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tries whatever the user chose; if permission is missing, the SecurityException is caught
        // and the failure text shows.
        locate();
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        try {
            // GPS is tried first, but the newer fix wins by getTime; for example, GPS at 1000 ms
            // and network at 5000 ms picks the network fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        // No cached fix from either provider; this activity does not request fresh updates, so it
        // only reports failure.
        if (location == null) {
            tvLocation.setText("无法获取当前位置");
            return;
        }
        // Copied into final locals so the background lambda can capture them, since location is
        // reassigned above.
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        // Shows raw coordinates at once while the name lookup runs.
        tvLocation.setText(coordinates(lat, lng));
        // 地名查询可能联网，放到后台线程
        new Thread(() -> {
            String poi = placeName(lat, lng);
            // Back on the UI thread because views and locationData are touched here.
            runOnUiThread(() -> {
                // Set before send is enabled, so a click always gets non-null data.
                locationData = new LocationData(lat, lng, poi);
                tvLocation.setText(poi + "\n" + coordinates(lat, lng));
                btnSend.setEnabled(true);
            });
        }).start();
    }

    /**
     * Returns the first address line, falling back to the coordinate string when there is no
     * geocoder, no result or an I/O error; never returns null.
     */
    private String placeName(double lat, double lng) {
        if (Geocoder.isPresent()) {
            try {
                // Blocking call, hence the worker thread; at most one result is requested.
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(lat, lng, 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                    return addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return coordinates(lat, lng);
    }

    private static String coordinates(double lat, double lng) {
        // Locale.US keeps a dot as the decimal separator; for example, 1.5 and -2.25 become
        // "1.500000, -2.250000".
        return String.format(Locale.US, "%.6f, %.6f", lat, lng);
    }
}
