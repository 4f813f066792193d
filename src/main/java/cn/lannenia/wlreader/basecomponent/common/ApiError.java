package cn.lannenia.wlreader.basecomponent.common;

import cn.lannenia.wlreader.common.mvp.BaseData;

/**
 * The reply of the older request layer: the same status and desc as {@link BaseData}.
 */
public class ApiError extends BaseData {
}
