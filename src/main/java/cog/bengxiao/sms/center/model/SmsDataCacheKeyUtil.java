package cog.bengxiao.sms.center.model;

/**
 * 短信缓存 key 工具
 */
public class SmsDataCacheKeyUtil {

    /**
     * 通道配置 key
     * @param channelId 通道号
     */
    public static String getChannelDataKye(String channelId) {
        return "ChannelData>" + channelId;
    }

    /**
     * 业务通道列表 key
     * @param services 业务标识
     */
    public static String getChannelServicesDataKey(String services) {
        return "ChannelServices>" + services;
    }

    /**
     * 短信报告 key
     * @param msgId 消息ID
     */
    public static String getMobileReportKey(String msgId) {
        return "MobileReport>" + msgId;
    }

    /**
     * 报告落地队列 key
     */
    public static String getMobileReportForDbKye() {
        return "MobileReportForDb";
    }

    /**
     * 报告/响应队列计数 key
     */
    public static String getSmsReportOrResponseQueueSize() {
        return "SmsReportOrResponseQueueSize";
    }

    /**
     * 号码按天发送次数 key
     * @param customerId 客户id
     * @param day 日期
     */
    public static String getSmsMobileMapKey(String customerId, String day) {
        return "SmsMobileMap>" + day + ">" + customerId;
    }

    /**
     * 签名按天发送次数 key
     * @param customerId 客户id
     * @param day 日期
     */
    public static String getSmsSginMapKey(String customerId, String day) {
        return "SmsSginMap>" + day + ">" + customerId;
    }
}
