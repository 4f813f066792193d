package cn.lannenia.wlreader.netunit;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.lannenia.wlreader.basecomponent.manager.ApiManager;

/**
 * Parameters of a NetManager request, in the order they were added.
 */
public class NetParams {
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    /** k=v&... with the values URL-encoded, without the trailing '&'. */
    public String getParamsAsString() {
        String text = ApiManager.getParametersToString(mParams);
        return text.endsWith("&") ? text.substring(0, text.length() - 1) : text;
    }
}
