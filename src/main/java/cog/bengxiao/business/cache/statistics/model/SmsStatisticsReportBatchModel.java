/*
 * Carries one batch of SMS delivery-report counts for a customer, a channel and a report status.
 * Unlike SmsStatisticsBatchModel, the channel defaults to 0 rather than null, and createNormal
 * overrides a default only when the value it is given is usable.
 */
package cog.bengxiao.business.cache.statistics.model;

public class SmsStatisticsReportBatchModel {

    private String customerId;
    private Integer channelId = 0;
    /**
     * This default stays when createNormal receives a null reportStatus or when the object is
     * built directly.
     */
    private Integer reportStatus = 100;
    private Integer smsCount = 0;

    public Integer getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(Integer reportStatus) {
        this.reportStatus = reportStatus;
    }

    public static SmsStatisticsReportBatchModel createNormal(String customerId, Integer reportStatus, Integer channelId, Integer smsCount) {
        SmsStatisticsReportBatchModel smsStatisticsBatchModel = new SmsStatisticsReportBatchModel();
        smsStatisticsBatchModel.customerId = customerId;
        smsStatisticsBatchModel.smsCount = smsCount;
        // A null, zero or negative channelId keeps the default 0, a null reportStatus keeps 100,
        // and smsCount is copied as given.
        if(channelId != null && channelId > 0) smsStatisticsBatchModel.channelId = channelId;
        if(reportStatus != null) smsStatisticsBatchModel.reportStatus = reportStatus;
        return smsStatisticsBatchModel;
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
