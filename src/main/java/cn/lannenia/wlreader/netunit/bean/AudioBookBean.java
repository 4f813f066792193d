package cn.lannenia.wlreader.netunit.bean;

public class AudioBookBean {
    /*
    audio_book_dto
  id	字符串	主键
  announcer	字符串	主播
  merchant_code	字符串	渠道
  merchant_name	字符串	渠道名
  category_name	字符串	分类名称
  cover	字符串	封面
  chapter_count	整数	集数
  name	字符串	音频书名称
  brief	字符串	简介
  pay_type	整数	付费类型
  price	整数	价格
  complete_status	整数	完结状态
  author	字符串	书作者
  counter_reader	整数	读过人数
  counter_reader_desc	字符串	在读人数展示文字
  free_sections	字符串	免费集数
  in_shelf	整数	是否已加入书架
  play_count	整数	播放次数
  tags	字符串	标签
* */

    public String id;
    public String announcer;
    public String merchant_code;
    public String merchant_name;
    public String category_name;
    public String cover;
    public int chapter_count;
    public String name;
    public String brief;
    public int pay_type;
    public int price;
    public int complete_status;
    public String author;
    public int counter_reader;
    public String counter_reader_desc;
    /**
     * free_sections is a String, not a count, so parse it before comparing with chapter_count.
     */
    public String free_sections;
    /**
     * in_shelf is an integer flag, not a boolean, and reads 0 when missing.
     */
    public int in_shelf;
    public int play_count;
    public String tags;
}
