package cn.lannenia.wlreader.api;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

/**
 * The answer to a share-reward claim: a message to show.
 */
public class ShareRewardResult extends ApiError {
    public Result data;

    public class Result {
        public String message;
    }
}
