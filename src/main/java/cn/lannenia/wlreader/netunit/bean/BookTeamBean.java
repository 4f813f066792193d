/*
 * ApiError subclass whose data is a single TeamBean.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class BookTeamBean extends ApiError {
    public TeamBean data;
}
