/*
 * Holds one batch of SMS counts for a customer and an optional channel. It is built through two
 * factories: createNormal keeps a channel only when it is a positive number, and createFail always
 * leaves the channel null.
 */
package cog.bengxiao.business.cache.statistics.model;

public class SmsStatisticsBatchModel {

    private String customerId;
    private Integer channelId = null;
    private Integer smsCount = 0;

    public static SmsStatisticsBatchModel createNormal(String customerId, Integer channelId,  Integer smsCount) {
        SmsStatisticsBatchModel smsStatisticsBatchModel = new SmsStatisticsBatchModel();
        smsStatisticsBatchModel.customerId = customerId;
        // A zero, negative or null channel id leaves channelId null, the value that
        // SmsStatisticsKeys.getSmsStatisticsDimension treats as having no channel key; smsCount is
        // stored as given, even if null.
        if(channelId != null && channelId > 0) smsStatisticsBatchModel.channelId = channelId;
        smsStatisticsBatchModel.smsCount = smsCount;
        return smsStatisticsBatchModel;
    }

    public static SmsStatisticsBatchModel createFail(String customerId, Integer smsCount) {
        return createNormal(customerId, null, smsCount);
    }


    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(Integer smsCount) {
        this.smsCount = smsCount;
    }
}
