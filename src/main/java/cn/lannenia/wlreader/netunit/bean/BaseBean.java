/*
 * Base for beans that convert to and from JSON with Gson. gsonToBean only accepts BaseBean
 * subclasses, and beanToGson writes the instance it is called on.
 */
package cn.lannenia.wlreader.netunit.bean;

import com.google.gson.Gson;

public class BaseBean {

    //json 字符串转成实体类
    public static <T extends BaseBean> T gsonToBean(String json, Class<T> cls) {
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException when the text does not fit the class.
        return gson.fromJson(json, cls);
    }

    //实体类转成json
    public String beanToGson() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        // A literal "null" from Gson is turned into an empty string, so callers get "" in that
        // case.
        if (json == null || "null".equals(json)) {
            json = "";
        }
        return json;
    }
}
