package cn.lannenia.wlreader.basecomponent.common;

import java.util.List;

/**
 * String helpers for the comment and feedback forms.
 */
public class StringCommentUtil {

    /**
     * Joins the items with the separator, e.g. [a, b] and "," give "a,b"; null or empty gives "".
     */
    public static String listToString(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
