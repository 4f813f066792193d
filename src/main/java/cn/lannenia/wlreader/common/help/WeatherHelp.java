/*
 * Finds the device's city from its location and keeps the matching city key and name in
 * preferences. It can also fetch and parse the current weather for a city key. init must run
 * first: it stores the context and preference store and fixes today's date, and the later steps
 * read all three. On a location fix, getCityInfo queries the city service on a background task and
 * saves the first result only if its key differs from the stored one. getWeather requests weather
 * for a key on a background task, parses it with parseWeatherJsonCN and posts a
 * WeatherRefreshEventBean on the default EventBus when parsing returns a bean.
 */
package cn.lannenia.wlreader.common.help;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.LocationUtils;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.netunit.NetManager;
import cn.lannenia.wlreader.netunit.bean.CityBean;
import cn.lannenia.wlreader.netunit.bean.WeatherEnvironmentBean;
import cn.lannenia.wlreader.netunit.bean.WeathersBean;
import cn.lannenia.wlreader.netunit.eventbean.WeatherRefreshEventBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherHelp {
    private Context context;
    private MyPreferencesSimple myPreferencesSimple;
    /**
     * Set once in init. parseWeatherJsonCN matches forecast entries against it, so the comparison
     * uses the day init ran, not the day of the request.
     */
    private String dateString = "";


    public void init(Context context) {
        this.context = context;
        myPreferencesSimple = MyPreferencesSimple.getInstance(context);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        // The multipliers zero-pad month and day: month 3 and day 7 add 307, so the last four
        // digits read 0307 after the year digits.
        int day = cal.get(Calendar.DATE);
        // today as yyyyMMdd, compared against the forecast dates
        dateString = String.valueOf(year * 10000 + month * 100 + day);
        // The location result arrives later through this listener. On failure nothing happens, so
        // no city lookup runs and the stored city data stays as it was.
        LocationUtils.getInstance(context).startLocation(new LocationUtils.LocationUtilsCityListener() {
            @Override
            public void onGetCitySuccess(String city, String cityCode, String lat, String lon, String adcode) {
                // Coordinates and codes are saved before the city lookup, whatever that lookup's
                // outcome.
                DevicePreference.getInstance(context).setLocation(lat, lon, "cityCode:" + cityCode + " adcode:" + adcode);
                getCityInfo(context, city, cityCode, lat, lon, adcode);
            }

            @Override
            public void onGetFail() {
            }
        });
    }

    /**
     * Runs the city lookup on a background task and stores the first matching city when its key
     * changed. The returned key goes to onPostExecute and nowhere else.
     */
    private void getCityInfo(final Context context, final String city, final String cityCode, final String lat, final String lon, final String adcode) {
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... objects) {
                String citykey = null;
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", "app_key");
                params.put("type", "gps");
                // The service's adcode parameter takes the cityCode value. The adcode argument is
                // only written into the device location note above.
                params.put("adcode", cityCode);
                params.put("keyword", city);
                params.put("lat", lat);
                params.put("lon", lon);
                params.put("channel", ChannelUtil.getChannel(context));
                params.put("devid", DevicePreference.getInstance(context).getDeviceValue());
                // This is a blocking GET on the background thread. An empty or null body skips
                // parsing and leaves citykey null.
                String json = NetManager.getInstance().doGetAsString("http://api.weather.example/api/city", params);
                if (!TextUtils.isEmpty(json)) {
                    ArrayList<CityBean> data = parseSearchCitysData(json);

                    if (data != null && data.size() > 0) {
                        // Only the first match is used.
                        CityBean cityBean = data.get(0);
                        MLog.i(cityBean.toString());
                        String localCityKey = myPreferencesSimple.getCityKey();
                        // optString gives an empty string, not null, when city_level_id is
                        // missing, so equals cannot fail here. A null stored key never matches, so
                        // the first successful lookup stores the city.
                        String levelKey = cityBean.city_level_Key;
                        // only a changed city is stored and returned
                        if (!levelKey.equals(localCityKey)) {
                            myPreferencesSimple.setCityKey(levelKey);
                            myPreferencesSimple.setCityName(cityBean.city);
                            citykey = levelKey;
                        }
                    }
                }

                // Null when the lookup failed or the city is unchanged; otherwise the newly saved
                // key.
                return citykey;
            }

            @Override
            protected void onPostExecute(String citykey) {
                super.onPostExecute(citykey);
            }
        });

    }

    /**
     * Requests weather for cityKey on a background task. The result reaches other code only
     * through the EventBus event, never as a return value.
     */
    private void getWeather(final String cityKey) {
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", "app_key");
                params.put("citykey", cityKey);
                // The request date is formatted at call time, unlike dateString, which init fixes.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date(System.currentTimeMillis());
                params.put("date", format.format(date));
                String json = NetManager.getInstance().doGetAsString("http://api.weather.example/api/v2/weather", params);
                // parseWeatherJsonCN returns null only for an empty body, so the event is posted
                // for any non-empty response, including one marked with error = 1. The parsed bean
                // is not carried by the event.
                if (parseWeatherJsonCN(json) != null) {
                    EventBus.getDefault().post(new WeatherRefreshEventBean());
                }
                return null;
            }
        });


    }

    /**
     * Converts the data array into CityBean objects in response order. It returns null, never an
     * empty list, for a missing or empty array, malformed JSON or a non-object element.
     */
    private ArrayList<CityBean> parseSearchCitysData(String json) {
        ArrayList<CityBean> cities = null;
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            JSONArray citysArray = obj.optJSONArray("data");
            if (citysArray == null) {
                return null;
            } else {
                int count = citysArray.length();
                if (count == 0) {
                    return null;
                } else {
                    cities = new ArrayList<>();
                    JSONObject cityObject;
                    for (int i = 0; i < count; i++) {
                        cityObject = citysArray.getJSONObject(i);
                        CityBean city = new CityBean();
                        // optString fills missing fields with empty strings, so these fields are
                        // never null.
                        city.city = cityObject.optString("name");
                        city.country = cityObject.optString("country");
                        city.prov = cityObject.optString("prov");
                        city.cityKey = cityObject.optString("cityid");
                        city.city_level_Key = cityObject.optString("city_level_id");
                        cities.add(city);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cities;
    }

    /**
     * Returns null only for an empty body. Any other input yields a bean, with error = 1 when meta
     * is missing, status is not 1000, or anything throws. On success it fills city metadata, the
     * current observation, the optional environment block and today's daytime forecast.
     */
    private WeathersBean parseWeatherJsonCN(String json) {
        if (android.text.TextUtils.isEmpty(json)) {
            return null;
        }
        WeathersBean weathersCN = new WeathersBean();
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            JSONObject metaJsonObject = obj.optJSONObject("meta");
            if (metaJsonObject == null) {
                weathersCN.error = 1;
                return weathersCN;
            } else {
                // A missing status defaults to 0 and so takes the error branch; 1000 is the only
                // success code.
                int status = metaJsonObject.optInt("status", 0);
                if (status == 1000) {
                    weathersCN.city = metaJsonObject.optString("city", "");
                    weathersCN.html_url = metaJsonObject.optString("html_url", "");
                    weathersCN.up_time = metaJsonObject.optString("up_time", "");
                    JSONObject observeJsonObject = obj.optJSONObject("observe");
                    if (observeJsonObject != null) {
                        weathersCN.wendu = observeJsonObject.optString("temp", "");
                        weathersCN.fengli = observeJsonObject.optString("wp", "");
                        weathersCN.shidu = observeJsonObject.optString("shidu", "");
                        // A humidity of 65% is stored as 65.
                        if (weathersCN.shidu.contains("%")) {
                            weathersCN.shidu = weathersCN.shidu.replace("%", "");
                        }
                        weathersCN.fengxiang = observeJsonObject.optString("wd", "");
                        // Feels-like is copied from the temperature; no separate value is read.
                        weathersCN.feelsLike = weathersCN.wendu;
                    }

                    JSONObject evnJsonObject = obj.optJSONObject("evn");
                    // Without evn, environment stays unset on the bean.
                    if (evnJsonObject != null) {
                        WeatherEnvironmentBean environment = new WeatherEnvironmentBean();
                        environment.aqi = evnJsonObject.optString("aqi", "");
                        environment.MajorPollutants = evnJsonObject.optString("mp", "");
                        environment.pm25 = evnJsonObject.optString("pm25", "");
                        environment.pm10 = evnJsonObject.optString("pm10", "");
                        environment.o3 = evnJsonObject.optString("o3", "");
                        environment.so2 = evnJsonObject.optString("so2", "");
                        environment.no2 = evnJsonObject.optString("no2", "");
                        environment.suggest = evnJsonObject.optString("suggest", "");
                        environment.time = evnJsonObject.optString("time", "");
                        weathersCN.environment = environment;
                    }

                    JSONArray forecastJsonArray = obj.optJSONArray("forecast");
                    if (forecastJsonArray != null) {
                        if (forecastJsonArray != null && forecastJsonArray.length() != 0) {
                            for (int i = 0; i < forecastJsonArray.length(); i++) {
                                JSONObject todayForecastJsonObject = forecastJsonArray.getJSONObject(i);
                                String date = todayForecastJsonObject.optString("date", "");
                                // Only the entry whose date equals dateString is used; with no
                                // match, tianqi keeps its default. A matching entry without a day
                                // object makes dayJsonObject null, and the exception that follows
                                // is caught below, marking the whole bean as an error.
                                if (dateString.equals(date)) {
                                    JSONObject dayJsonObject = todayForecastJsonObject.optJSONObject("day");
                                    weathersCN.tianqi = dayJsonObject.optString("wthr", "");
                                    break;
                                }
                            }
                        }
                    }


                } else {
                    weathersCN.error = 1;
                    return weathersCN;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            weathersCN.error = 1;
            return weathersCN;
        }

        // Set only on the success path; the error returns above leave updatetime at its default.
        weathersCN.updatetime = System.currentTimeMillis();
        return weathersCN;
    }

}
