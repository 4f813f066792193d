/*
 * Models a category-page channel and its filters as a three-level tree. A channel holds rank and
 * search lists of condition types. Each type holds rows of fields, and its condition_key says
 * which filter those rows belong to. Each ConditionField carries key, value and name strings.
 */
package cn.lannenia.wlreader.module.book.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <分类频道页>
 */
public class CategoryChannel implements Serializable {
    public String channel_name; // 频道名称
    public String channel_key; // 频道id
    public String channel_filed; // 频道缩写
    public ChannelCondition channel_condition; // 筛选条件

    /**
     * <内部类用于构建类似二维数组形式的筛选条件容器，将其筛选条件分组以适应列表的布局形式>
     */
    public static class ChannelCondition implements Serializable {
        public List<ConditionType> rank;  //网络返回按分栏类型
        public List<ConditionType> search; //网络返回搜索按分栏类型
    }

    /**
     * <分类条件>
     */
    public static class ConditionType implements Serializable {
        public String condition_key; //筛选条件 key
        public List<ConditionField> condition_fields; // 该筛选条件的各行
    }

    /**
     * <某一筛选条件的某一行>
     */
    public static class ConditionField implements Serializable {
        public String field_key; // 筛选条件名称
        public String field_value; // 筛选值
        public String field_name; // 筛选字段
    }
}
