/*
 * Air-quality details for a weather record. Every field starts as an empty string, so an unset
 * field reads as empty rather than null.
 */
package cn.lannenia.wlreader.netunit.bean;

public class WeatherEnvironmentBean {
    public String aqi = "";
    public String pm25 = "";
    public String suggest = "";
    public String MajorPollutants = "";
    public String o3 = "";
    public String pm10 = "";
    public String so2 = "";
    public String no2 = "";
    public String time = "";
}
