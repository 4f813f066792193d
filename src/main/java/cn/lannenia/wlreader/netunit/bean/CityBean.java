/*
 * Holds a city's identity, region, level and weather strings, plus an update time and a UI waiting
 * flag.
 */
package cn.lannenia.wlreader.netunit.bean;

public class CityBean {

    public long cityId; // 城市ID
    /**
     * String fields start empty so toString and string use don't meet null before they are set;
     * city_level_id is the only String left null.
     */
    public String city = "";
    public String cityKey = "";

    public long updatetime;

    public String country = "";
    public String prov = "";

    public String weather_type = "";
    public String high_temp = "";
    public String low_temp = "";
    public String now_temp = "";
    public String icon = "";
    public String city_level_id;   // 城市级别
    public String city_level_Key = "";

    // UI相关
    public boolean isWaiting = false;

    /**
     * Prints identity, region, update time and level key only; weather fields, icon, city_level_id
     * and isWaiting are left out.
     */
    @Override
    public String toString() {
        return "CityBean{" +
                "city='" + city + '\'' +
                ", cityKey='" + cityKey + '\'' +
                ", updatetime=" + updatetime +
                ", cityId=" + cityId +
                ", country='" + country + '\'' +
                ", prov='" + prov + '\'' +
                ", city_level_Key='" + city_level_Key + '\'' +
                '}';
    }
}
