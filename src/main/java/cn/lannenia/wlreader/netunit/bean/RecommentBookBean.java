/*
 * Response holder whose book list starts as an empty list rather than null, and stays so until
 * reassigned.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.ArrayList;

public class RecommentBookBean extends ApiError {
    public ArrayList<RecommentBookBeans> data = new ArrayList<>();
}
