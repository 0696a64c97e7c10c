/*
 * Returns the device's last known position as a map whose "lat" and "lng" values are strings. It
 * reads from the best enabled provider that meets a fine-accuracy, low-power criteria. When
 * neither fine nor coarse location permission is granted, no provider qualifies, or no fix is
 * cached, both values are "0". Only getLastKnownLocation is used, so no fresh fix is requested.
 */
package com.rentania.frame.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.rentania.frame.Android.UdFarm_AndroidApplication;

import java.util.HashMap;

public class LocUtil {
    public static HashMap<String,String> getLoc(){
        HashMap<String,String> map = new HashMap<>();
        //具体位置信息
        Criteria criteria = new Criteria();
        //获得最好的定位效果
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //不需要海拔信息
        criteria.setAltitudeRequired(false);
        //不需要方向信息
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        //使用低电耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //获得LocationManager对象
        LocationManager locationManager = (LocationManager) UdFarm_AndroidApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        //找到符合条件的最佳定位提供者
        String provider = locationManager.getBestProvider(criteria, true);
        // Either permission suffices; the "0" fallback is taken only when both are denied.
        if (ActivityCompat.checkSelfPermission(UdFarm_AndroidApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UdFarm_AndroidApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            map.put("lat","0");
            map.put("lng","0");
        } else {
            Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
            if (location!=null){
                map.put("lat",location.getLatitude()+"");
                map.put("lng",location.getLongitude()+"");
            }else {
                map.put("lat","0");
                map.put("lng","0");
            }
        }
        return map;
    }
}
