package cn.lannenia.wlreader.netunit.bean;

/**
 * @Descrip: 红包基础信息
 */
public class RedPacketDetailBean {
    /**
     * id and group_id are Integer and can be null; unboxing them without a check throws.
     */
    public Integer id;//发红包id
    public Integer group_id;//发红包群
    public long uid;//红包投放用户id
    public String nick;//发红包用户昵称
    public String avatar;//发红包用户头像
    public String status;//红包状态，见 RedPacketStatus
    public String reward_kind;//红包类型: 见 RewardKind
    public String title;//红包 title
    public int total_amount;//总红包金额
    public int total_copy;//红包总个数
    public int left_copy;//红包剩余个数
    public String desc;//红包描述
    public String reward_desc;//奖励描述
    public int amount;//金额
    public String source;
}
