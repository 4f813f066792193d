/*
 * Single advertisement entry. It extends BaseBean, so it can be read from JSON with gsonToBean and
 * written back with beanToGson. It holds display data (title, desc, image and icon URLs, width,
 * height, ad_layout), a click URL and action type, and separate lists of tracking URLs for view,
 * click, download start and success, and install start and success.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class AdvertisementlistBean extends BaseBean {
    public String click_url;
    public List<String> click_track_urls;
    public String domain;
    public int weight;
    public int action_type;
    public String icon_url;
    public String desc;
    public int width;
    public long third_sdk;
    public long exposure_time;
    public String title;
    public List<String> view_track_urls;
    public List<String> download_start_track_urls;
    public List<String> download_success_track_urls;
    public String id;
    public String package_name;
    public List<String> install_success_track_urls;
    public List<String> install_start_track_urls;
    /**
     * start_time, end_time and exposure_time are longs, while weight and the sizes are ints.
     */
    public long end_time;
    public List<String> image_urls;
    public int height;
    public long start_time;
    public int ad_layout;
}
