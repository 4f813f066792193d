/*
 * ApiError subclass whose data is a list of AdvertisementlistBean entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.ArrayList;
import java.util.List;

public class AdsBean extends ApiError {
    /**
     * Starts as an empty list rather than null.
     */
    public List<AdvertisementlistBean> data = new ArrayList<>();
}
