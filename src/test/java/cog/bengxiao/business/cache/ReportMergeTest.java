/*
 * Extends AbstractSmsDataCache to call its protected report helpers directly, with setUp flushing
 * Redis and setting the inherited jedisDataSource. One test checks how a report hash is merged
 * when the same key is written twice. The other walks the pipelined batch path in order: query
 * hash sizes for reports and submit responses, push complete ones onto the database queue, then
 * pop from that queue.
 */
package cog.bengxiao.business.cache;

import cog.bengxiao.business.cache.services.imple.AbstractSmsDataCache;
import cog.bengxiao.sms.business.model.SmsReport;
import cog.bengxiao.sms.business.model.SmsSubmitResponse;
import cog.bengxiao.sms.center.model.SmsDataCacheKeyUtil;
import cog.support.util.common.model.MapRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

import static org.junit.Assert.*;

/**
 * 报告合并: 以调用方的方式继承 AbstractSmsDataCache
 */
public class ReportMergeTest extends AbstractSmsDataCache {

    private static final String FOR_DB = SmsDataCacheKeyUtil.getMobileReportForDbKye();
    private static final String QUEUE_SIZE = SmsDataCacheKeyUtil.getSmsReportOrResponseQueueSize();

    @Before
    public void setUp() {
        TestRedis.flush();
        setJedisDataSource(TestRedis.DATA_SOURCE);
    }

    /**
     * Builds a hash with count fields named f0, f1 and so on; the field count is what the batch
     * check looks at, and 11 and 4 fall on either side of it.
     */
    private static MapRecord<String, String> fields(int count) {
        MapRecord<String, String> map = new MapRecord<>();
        for (int i = 0; i < count; i++) {
            map.put("f" + i, "v" + i);
        }
        return map;
    }

    @Test
    public void reportIsPushedToDatabaseQueueWhenItAlreadyExisted() {
        String key = SmsDataCacheKeyUtil.getMobileReportKey("M1");
        try (Jedis jedis = jedisDataSource.getResource()) {
            // A first write stores the hash, sets an expiry and bumps the queue counter to 1, but
            // does not queue the key for the database yet.
            saveMobileReportCache(jedis, key, fields(2));
            assertEquals("1", jedis.get(QUEUE_SIZE));
            assertTrue(jedis.ttl(key) > 0);
            assertEquals(0, jedis.llen(FOR_DB).longValue());

            // Writing an existing key merges the fields (f0,f1 then f0,f1,f2 gives 3) and pushes
            // the key once onto the database queue, with the counter still 1.
            saveMobileReportCache(jedis, key, fields(3));
            assertEquals(Collections.singletonList(key), jedis.lrange(FOR_DB, 0, -1));
            assertEquals("1", jedis.get(QUEUE_SIZE));
            assertEquals(3, jedis.hlen(key).longValue());
        }
    }

    @Test
    public void batchSizesValidateAndPop() {
        SmsReport full = new SmsReport();
        full.setMsgId("FULL");
        SmsSubmitResponse partial = new SmsSubmitResponse();
        partial.setMsgId("PART");
        String fullKey = SmsDataCacheKeyUtil.getMobileReportKey("FULL");
        String partKey = SmsDataCacheKeyUtil.getMobileReportKey("PART");
        try (Jedis jedis = jedisDataSource.getResource()) {
            jedis.hmset(fullKey, fields(11));
            jedis.hmset(partKey, fields(4));
            // One pipeline is shared by all batch helpers; the assertions call get() on the
            // returned Response values at once, which Jedis allows only after the pipeline has
            // been synced.
            Pipeline pipeline = jedis.pipelined();

            // Sizes are keyed by the Redis report key built from each msgId, for both SmsReport
            // and SmsSubmitResponse.
            Map<String, Response<Long>> sizes = batchQueryReportMapSize(pipeline, Collections.singletonList(full));
            assertEquals(11, sizes.get(fullKey).get().longValue());
            Map<String, Response<Long>> submitSizes = batchQuerySubmitMapSize(pipeline, Collections.singletonList(partial));
            assertEquals(4, submitSizes.get(partKey).get().longValue());

            sizes.putAll(submitSizes);
            // Only FULL, with 11 fields, goes to the queue and counter; PART, with 4, stays in
            // place with an expiry.
            batchValidateAndPushReport(pipeline, sizes);
            assertEquals(Collections.singletonList(fullKey), jedis.lrange(FOR_DB, 0, -1));
            assertEquals("1", jedis.get(QUEUE_SIZE));
            assertTrue(jedis.ttl(partKey) > 0);

            // Popping 2 from a one-entry queue gives the key then null, so the list keeps the
            // asked length with null for each empty pop.
            List<Object> popped = batchPopAndReturnList(pipeline, FOR_DB, 2);
            assertEquals(Arrays.asList(fullKey, null), popped);
        }
    }
}
