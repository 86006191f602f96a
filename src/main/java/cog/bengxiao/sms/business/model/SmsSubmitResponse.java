/*
 * Holds just the message ID returned for an SMS submit, through plain accessors.
 */
package cog.bengxiao.sms.business.model;

/**
 * 短信提交响应
 */
public class SmsSubmitResponse {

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
