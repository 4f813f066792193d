/*
 * Wraps an AMap location client in a lazily created singleton that runs single-shot,
 * battery-saving requests with address lookup. Each start call first clears both listeners, so
 * only the listener passed to the latest call is notified. On success, onLocationChanged stores
 * coordinates, city, codes and a composed region string in fields, then posts message 1 to a
 * Handler that hands them to the listener. On failure it calls onGetFail directly. stopLocation
 * destroys the client and drops the singleton, so the next getInstance builds a fresh one.
 */
package cn.lannenia.wlreader.basecomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.common.MLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 获取地理位置信息
 */

public class LocationUtils implements AMapLocationListener {

    private Context ctx;
    private LocationUtilsCityListener locationUtilsCityListener = null;
    private LocationUtilsLocationListener locationUtilsLocationListener = null;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private static LocationUtils mLocationUtils;
    /**
     * Filled only on success and kept between requests; location and locationRegion start as null,
     * unlike the others.
     */
    private String lon = "", lat = "", city = "", cityCode = "", adcode = "", district = "", location, locationRegion; //city是城市名称, cityCode是城市码, adcode城市id

    private LocationUtils(Context ctx) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // onto an activity.
        this.ctx = ctx.getApplicationContext();
        init();
    }

    /**
     * A later call with a different context returns the existing instance; ctx matters only on the
     * first call or after stopLocation.
     */
    public static LocationUtils getInstance(Context ctx) {
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(ctx);
        }
        return mLocationUtils;
    }

    private void init() {
        mLocationClient = new AMapLocationClient(ctx);
        mLocationOption = new AMapLocationClientOption();
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //低功耗定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(false);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //定位间隔，单位是毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationListener(this);

        mLocationClient.setLocationOption(mLocationOption);
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is reported to both listeners.
        if (null == amapLocation) {
            if (locationUtilsCityListener != null) {
                locationUtilsCityListener.onGetFail();
            }
            if (locationUtilsLocationListener != null) {
                locationUtilsLocationListener.onGetFail();
            }
            return;
        }
        //可在其中解析amapLocation获取相应内容

        if (amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            lon = String.valueOf(amapLocation.getLongitude());//获取经度
            lat = String.valueOf(amapLocation.getLatitude());//获取纬度
            city = amapLocation.getCity();//城市名称
            cityCode = amapLocation.getCityCode();
            adcode = amapLocation.getAdCode();//获取区域码
            district = amapLocation.getDistrict();//城区信息

            StringBuilder vLocatoin = new StringBuilder();
            // When the city equals the province, the district is used instead, so the name is not
            // repeated. For example, city "X", province "X", district "D" and country "C" give
            // "D,XC". Otherwise the result is "city,provincecountry", with no separator between
            // province and country.
            if (amapLocation.getCity().equals(amapLocation.getProvince())) {
                vLocatoin.append(amapLocation.getDistrict()).append(",");
            } else {
                vLocatoin.append(amapLocation.getCity()).append(",");
            }
            vLocatoin.append(amapLocation.getProvince()).append(amapLocation.getCountry());

            location = amapLocation.getAddress();
            locationRegion = vLocatoin.toString();

            if (!TextUtils.isEmpty(city)) {
                // Removes every occurrence of 区 and 县 anywhere in the name, not just a trailing
                // one.
                city = city.replace("区", "").replace("县", "");
            }

            // Success reaches listeners through the handler, on the looper of the thread that
            // built this instance, while failures call them directly from the callback.
            handler.sendEmptyMessage(1);

        } else {
            // Listeners learn of the failure, but the fields keep the values from the last
            // successful fix.
            if (locationUtilsCityListener != null) {
                locationUtilsCityListener.onGetFail();
            }
            if (locationUtilsLocationListener != null) {
                locationUtilsLocationListener.onGetFail();
            }
            //定位失败
            MLog.e("AmapError", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo() + ", locationDetail:"
                    + amapLocation.getLocationDetail());
        }
    }

    public void removeListener() {
        locationUtilsCityListener = null;
        locationUtilsLocationListener = null;
    }

    public void startLocation() {
        // Clears both listeners, so this request only refreshes the stored fields and notifies no
        // one.
        removeListener();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    public void stopLocation() {
        MLog.i(mLocationClient == null);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        removeListener();
        mLocationClient = null;
        // After this, calls on this object no longer start anything because the client is null;
        // getInstance must be called again to get a working instance.
        mLocationUtils = null;
    }

    public void startLocation(LocationUtilsCityListener locationUtilsCityListener) {
        MLog.i(null, locationUtilsCityListener == null, mLocationClient == null);
        removeListener();
        // A null argument leaves both listeners cleared, so the request still runs but reports to
        // nobody.
        if (locationUtilsCityListener != null)
            this.locationUtilsCityListener = locationUtilsCityListener;
        if (mLocationClient != null)
            mLocationClient.startLocation();
    }

    public void startLocation(LocationUtilsLocationListener locationUtilsLocationListener) {
        MLog.i(null, locationUtilsLocationListener == null, mLocationClient == null);
        removeListener();
        if (locationUtilsLocationListener != null)
            this.locationUtilsLocationListener = locationUtilsLocationListener;
        if (mLocationClient != null)
            mLocationClient.startLocation();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 is the only message sent, posted by onLocationChanged after the fields are
                // set.
                case 1:
                    if (locationUtilsCityListener != null) {
                        locationUtilsCityListener.onGetCitySuccess(city, cityCode, lat, lon, adcode);
                    }

                    if (locationUtilsLocationListener != null) {
                        locationUtilsLocationListener.onGetLocationSuccess(location, locationRegion, lat, lon, adcode);
                    }
                    break;
            }
        }
    };

    public interface LocationUtilsCityListener {
        void onGetFail();

        void onGetCitySuccess(String city, String cityCode, String lat, String lon, String code);
    }

    public interface LocationUtilsLocationListener {
        void onGetFail();

        void onGetLocationSuccess(String location, String region, String lat, String lon, String code);
    }
}
