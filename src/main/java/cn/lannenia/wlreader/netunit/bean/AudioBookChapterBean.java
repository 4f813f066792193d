package cn.lannenia.wlreader.netunit.bean;

/**
 * Chapter id is an int, while AudioBookBean keeps its id as a String.
 */
public class AudioBookChapterBean extends BaseItemBean {
/*
  id	整数	主键
  cover	字符串	封面
  brief	字符串	音频章节说明
  file_size	长整型	文件大小
  file_path	字符串	文件路径
  section	整数	当前集数
  duration	长整型	时长
  name	字符串	该集章节名
  res_create_time	长整型	资源创建时间
  res_update_time	长整型	信息更新时间
* */

    public int id;
    public String cover;
    public String brief;
    public long file_size;
    public String file_path;
    public int section;
    public long duration;
    public String name;
    public long res_create_time;
    public long res_update_time;

    // 非服务器返回参数为客户端赋值

    public boolean isSelect = false;
    /**
     * isLock stays false unless the client sets it after parsing.
     */
    public boolean isLock = false;
}
