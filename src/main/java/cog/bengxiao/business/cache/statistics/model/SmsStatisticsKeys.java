/*
 * Builds the string keys under which daily SMS statistics are grouped and names the per-item
 * counters kept inside them. Every key starts with SmsStatisticsDimension and the day formatted as
 * yyyyMMdd, joined by '>', optionally followed by a customer id or a channel id. The array methods
 * return every key a single event should count toward, narrowing from customer plus channel, to
 * customer only, to day only as the channel and customer drop out. Overloads without a time use
 * LocalDateTime.now().
 */
package cog.bengxiao.business.cache.statistics.model;

import cog.support.util.common.StringKit;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class SmsStatisticsKeys {

    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every call;
     * only the date part of the given time reaches the key.
     */
    protected final static DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String SMS_STATISTICS_DIMENSION_KEY = "SmsStatisticsDimension";

    private static final String SMS_STATISTICS_ITEMS_SUBMIT = "SubmitCount";
    private static final String SMS_STATISTICS_ITEMS_SUCCESS = "SuccessCount";
    private static final String SMS_STATISTICS_ITEMS_HANLDERFAIL = "HanlderFailCount";
    private static final String SMS_STATISTICS_ITEMS_SUBMITFAIL = "SubmitFailCount";
    private static final String SMS_STATISTICS_ITEMS_SENDFAIL = "SendFailCount";

    public static String[] getSmsStatisticsDimension(String customerId, Integer channel) {
        return getSmsStatisticsDimension(LocalDateTime.now(), customerId, channel);
    }

    /**
     * For customer c1 and channel 7 this returns three keys in order: day>c1, day>7 and the bare
     * day key; a null channel falls through to the two-key customer form.
     */
    public static String[] getSmsStatisticsDimension(LocalDateTime localDateTime, String customerId, Integer channel) {

        if(channel == null) return getSmsStatisticsDimension(localDateTime, customerId);

        return new String[]{
                SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime) + ">" + customerId,
                SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime) + ">" + channel,
                SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime)
        };
    }

    public static String[] getSmsStatisticsDimension(String customerId) {
        return getSmsStatisticsDimension(LocalDateTime.now(), customerId);
    }

    public static String[] getSmsStatisticsDimension(LocalDateTime localDateTime, String customerId) {

        // A customer id that StringKit.isEmpty reports as empty leaves only the single day-level
        // key.
        if(StringKit.isEmpty(customerId)) return getStatisticsDimension(localDateTime);

        return new String[]{
                SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime) + ">" + customerId,
                SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime)
        };

    }

    public static String[] getStatisticsDimension() {
        return getStatisticsDimension(LocalDateTime.now());
    }

    public static String[] getStatisticsDimension(LocalDateTime localDateTime) {
        return new String[]{
                SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime)
        };
    }

    public static String getStatisticsDimensionByCustomer(String customerId) {
        return getStatisticsDimensionByCustomer(customerId, LocalDateTime.now());
    }

    /**
     * Yields the same string as the first element of the getSmsStatisticsDimension arrays, so one
     * customer's counts can be read back from that key.
     */
    public static String getStatisticsDimensionByCustomer(String customerId, LocalDateTime localDateTime) {

        return SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime) + ">" + customerId;

    }

    public static String getStatisticsDimensionByChannel(Integer channelId) {
        return getStatisticsDimensionByChannel(channelId, LocalDateTime.now());
    }

    /**
     * Matches the second element of the three-key array, for reading one channel's counts.
     */
    public static String getStatisticsDimensionByChannel(Integer channelId, LocalDateTime localDateTime) {

        return SMS_STATISTICS_DIMENSION_KEY + ">" + dateTimeFormatter.format(localDateTime) + ">" + channelId;

    }

    /**
     * The item key strings match the counter names of SmsStatisticsItems, one per counter.
     */
    public static String getSubmitCountItemKey() {
        return SMS_STATISTICS_ITEMS_SUBMIT;
    }

    public static String getSuccessCountItemKey() {
        return SMS_STATISTICS_ITEMS_SUCCESS;
    }

    public static String getHanlderFailCountItemKey() {
        return SMS_STATISTICS_ITEMS_HANLDERFAIL;
    }

    public static String getSubmitFailCountItemKey() {
        return SMS_STATISTICS_ITEMS_SUBMITFAIL;
    }

    public static String getSendFailCountItemKey() {
        return SMS_STATISTICS_ITEMS_SENDFAIL;
    }

}
