/*
 * Wires SmsStatistics and SmsStatisticsQuery into a Spring context over the test Redis, then
 * checks the hourly counters kept in daily hashes for the system, each customer and each channel.
 * Counts are recorded at handling time and at report time, one at a time or in batches, and the
 * query side reads today's hashes back. Hash fields are named item-hour, such as SubmitCount-10,
 * which is why the shared time is pinned to hour 10.
 */
package cog.bengxiao.business.cache;

import cog.bengxiao.business.cache.statistics.SmsStatistics;
import cog.bengxiao.business.cache.statistics.SmsStatisticsQuery;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsBatchModel;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsItems;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsKeys;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsReportBatchModel;
import cog.support.cache.redis.JedisDataSource;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import redis.clients.jedis.Jedis;

import static org.junit.Assert.*;

public class SmsStatisticsTest {

    private static AnnotationConfigApplicationContext context;
    private static SmsStatistics statistics;

    /**
     * Today at hour 10, so every recorded field ends in -10; the date is not fixed because the
     * queries read today's hashes.
     */
    private final LocalDateTime time = LocalDateTime.now().withHour(10);

    @BeforeClass
    public static void wire() {
        context = new AnnotationConfigApplicationContext();
        // The shared test data source is registered as a bean so the context can supply it to the
        // two registered classes.
        context.registerBean(JedisDataSource.class, () -> TestRedis.DATA_SOURCE);
        context.register(SmsStatistics.class, SmsStatisticsQuery.class);
        context.refresh();
        statistics = context.getBean(SmsStatistics.class);
    }

    @AfterClass
    public static void close() {
        context.close();
    }

    @Before
    public void flush() {
        TestRedis.flush();
    }

    private static Map<String, String> hash(String key) {
        try (Jedis jedis = TestRedis.jedis()) {
            return jedis.hgetAll(key);
        }
    }

    @Test
    public void handlerAndReportCountsAreRecorded() {
        // A single call with 5 and a batch adding 2 for C1 on channel 7 give channel 7 a submit
        // count of 7; the failed batch entry for C2 has no channel, so the system total becomes 8.
        statistics.recordSmsSendWhenHanlder(time, "C1", 7, 5);
        statistics.recordBatchSmsSendWhenHanlder(time, Arrays.asList(
                SmsStatisticsBatchModel.createNormal("C1", 7, 2), SmsStatisticsBatchModel.createFail("C2", 1)));
        // Status 0 counts as success: 4 from the single call plus 3 from the batch gives 7 for
        // both channel 7 and the system.
        statistics.recordSmsSendWhenReport(time, "C1", 7, 0, 4);
        statistics.recordBatchSmsSendWhenReport(time, Collections.singletonList(
                SmsStatisticsReportBatchModel.createNormal("C1", 0, 7, 3)));

        Map<String, String> channel = hash(SmsStatisticsKeys.getStatisticsDimensionByChannel(7, time));
        assertEquals("7", channel.get("SubmitCount-10"));
        assertEquals("7", channel.get("SuccessCount-10"));
        // The first key from getStatisticsDimension is read here as the system-wide hash.
        Map<String, String> system = hash(SmsStatisticsKeys.getStatisticsDimension(time)[0]);
        assertEquals("8", system.get("SubmitCount-10"));
        assertEquals("7", system.get("SuccessCount-10"));
        assertEquals("1", hash(SmsStatisticsKeys.getStatisticsDimensionByCustomer("C2", time)).get("SubmitCount-10"));
    }

    @Test
    public void queriesReadWhatWasRecordedToday() {
        statistics.recordSmsSendWhenHanlder(time, "C1", 7, 5);
        // Hour 11 adds a second field, so the hourly queries return two entries keyed by the hour
        // string.
        statistics.recordSmsSendWhenHanlder(time.withHour(11), "C1", 7, 3);
        statistics.recordSmsSendWhenReport(time, "C1", 7, 0, 4);
        // Status 300 for C2 on channel 8 counts as a send failure, so it shows in the system and
        // channel 8 totals but not in C1's.
        statistics.recordSmsSendWhenReport(time, "C2", 8, 300, 1);
        SmsStatisticsQuery query = context.getBean(SmsStatisticsQuery.class);

        for (Map<String, SmsStatisticsItems> byHours : Arrays.asList(
                query.querySystemSubmitCountByHours(), query.queryCustomerSubmitCountByHours("C1"))) {
            assertEquals(2, byHours.size());
            assertEquals(5, byHours.get("10").getSubmitCount());
            assertEquals(3, byHours.get("11").getSubmitCount());
        }
        // Send status sums all hours of the day: submit 5 + 3 = 8, success 4, send failure 1.
        SmsStatisticsItems system = query.querySystemSendStatus();
        assertEquals(8, system.getSubmitCount());
        assertEquals(4, system.getSuccessCount());
        assertEquals(1, system.getSendFailCount());
        assertEquals(0, query.queryCustomerSendStatus("C1").getSendFailCount());
        assertEquals(1, query.queryChannelSendStatus(8).getSendFailCount());
    }

    @Test
    public void reportStatusChoosesItem() {
        // The status picks the item: 0 is success, 100 a handler failure, 200 a submit failure and
        // 5 a send failure; only these four values are pinned.
        statistics.recordSmsSendWhenReport(time, "C1", 7, 0, 1);
        statistics.recordSmsSendWhenReport(time, "C1", 7, 100, 2);
        statistics.recordSmsSendWhenReport(time, "C1", 7, 200, 3);
        statistics.recordSmsSendWhenReport(time, "C1", 7, 5, 4);

        Map<String, String> channel = hash(SmsStatisticsKeys.getStatisticsDimensionByChannel(7, time));
        assertEquals("1", channel.get("SuccessCount-10"));
        assertEquals("2", channel.get("HanlderFailCount-10"));
        assertEquals("3", channel.get("SubmitFailCount-10"));
        assertEquals("4", channel.get("SendFailCount-10"));
    }

    @Test
    public void dimensionsFollowChannelAndCustomer() {
        // Keys are the prefix and yyyyMMdd date, then customer and channel keys; a null channel or
        // an empty customer drops that key, and the system key comes last in each case.
        LocalDateTime day = LocalDateTime.of(2026, 1, 2, 10, 0);
        assertArrayEquals(new String[]{"SmsStatisticsDimension>20260102>C1", "SmsStatisticsDimension>20260102>7",
                "SmsStatisticsDimension>20260102"}, SmsStatisticsKeys.getSmsStatisticsDimension(day, "C1", 7));
        assertArrayEquals(new String[]{"SmsStatisticsDimension>20260102>C1", "SmsStatisticsDimension>20260102"},
                SmsStatisticsKeys.getSmsStatisticsDimension(day, "C1", null));
        assertArrayEquals(new String[]{"SmsStatisticsDimension>20260102"},
                SmsStatisticsKeys.getSmsStatisticsDimension(day, "", null));
    }

    @Test
    public void channelIdNotAboveZeroIsNotRecorded() {
        // Channel id 0 in a batch records only the customer and system hashes, hence 2 keys, and a
        // negative channel id in a report batch model becomes 0.
        statistics.recordBatchSmsSendWhenHanlder(time, Collections.singletonList(SmsStatisticsBatchModel.createNormal("C1", 0, 2)));
        try (Jedis jedis = TestRedis.jedis()) {
            assertEquals(2, jedis.keys("SmsStatisticsDimension*").size());
        }
        assertEquals(Integer.valueOf(0), SmsStatisticsReportBatchModel.createNormal("C1", 0, -3, 1).getChannelId());
    }

    @Test
    public void mobileAndSignCountsPerDay() {
        // These counts are per customer and per day, by mobile number and by signature.
        statistics.recordSmsMobileCount("C1", "13800000000");
        statistics.recordSmsMobileCount("C1", "13800000000");
        assertEquals(2, statistics.getSmsMobileCount("C1", "13800000000"));

        statistics.recordSmsSgin("C1", "【签名】");
        // Empty and null signatures land in one shared bucket that reads back through either
        // "empty" or "", giving 2.
        statistics.recordSmsSgin("C1", "");
        statistics.recordSmsSgin("C1", null);
        assertEquals(1, statistics.getSmsSginCount("C1", "【签名】"));
        assertEquals(2, statistics.getSmsSginCount("C1", "empty"));
        assertEquals(2, statistics.getSmsSginCount("C1", ""));
    }
}
