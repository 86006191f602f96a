/*
 * Holds one channel log entry: a time mark, the channel it belongs to and the text of the entry,
 * all kept as plain strings and read or replaced through getters and setters.
 */
package cog.bengxiao.business.cache.model;

public class ChannelLog {

    private String timeMark;

    private String channelId;

    private String logContent;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public ChannelLog(){

    }

    public ChannelLog(String timeMark, String channelId, String logContent){
        this.timeMark = timeMark;
        this.channelId = channelId;
        this.logContent = logContent;
    }

    public String getTimeMark() {
        return timeMark;
    }

    public void setTimeMark(String timeMark) {
        this.timeMark = timeMark;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }
}
