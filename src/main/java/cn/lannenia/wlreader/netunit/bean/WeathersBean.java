/*
 * One city weather record. Its string readings default to empty, error and updatetime default to
 * zero, and the optional WeatherEnvironmentBean stays null until assigned.
 */
package cn.lannenia.wlreader.netunit.bean;

public class WeathersBean {
    public int error = 0;
    public String cityKey = "";
    public String cityName = "";
    public String city = "";
    public String time = "";
    public String wendu = "";
    public String feelsLike = "";
    public String tianqi = "";
    public String fengli = "";
    public String shidu = "";
    public String fengxiang = "";
    public String icon = "";
    public String uvText = "";
    public String html_url = "";
    public String up_time = "";
    public long updatetime = 0L;
    public WeatherEnvironmentBean environment = null;
}
