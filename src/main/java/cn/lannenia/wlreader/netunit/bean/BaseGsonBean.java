/*
 * Same Gson helpers as BaseBean, but gsonToBean accepts any class, not only BaseBean subclasses.
 */
package cn.lannenia.wlreader.netunit.bean;

import com.google.gson.Gson;

public class BaseGsonBean {

    //json 字符串转成实体类
    public static <T> T gsonToBean(String json, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(json, cls);
    }

    //实体类转成json
    public String beanToGson() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        // A literal "null" from Gson becomes an empty string.
        if (json == null || "null".equals(json)) {
            json = "";
        }
        return json;
    }
}
