/*
 * Holds just the message ID of an SMS status report, through plain accessors.
 */
package cog.bengxiao.sms.business.model;

/**
 * 短信状态报告
 */
public class SmsReport {

    /**
     * 消息ID
     */
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
