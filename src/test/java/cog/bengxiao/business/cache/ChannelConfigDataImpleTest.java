/*
 * Exercises ChannelConfigDataImple against a local Redis that is flushed before each test. It
 * covers saving and reading back channel configurations, allocating channels to a service's list
 * and removing them, the per-channel log list, and the defaults
 * HttpClientConnectionParameters.loadConfig fills in. The cache field is built without a data
 * source, so every test relies on setUp handing it the shared one first.
 */
package cog.bengxiao.business.cache;

import cog.bengxiao.business.cache.model.ChannelLog;
import cog.bengxiao.business.cache.model.ClientConnectionParameters;
import cog.bengxiao.business.cache.model.HttpClientConnectionParameters;
import cog.bengxiao.business.cache.services.imple.ChannelConfigDataImple;
import cog.bengxiao.sms.center.model.SmsDataCacheKeyUtil;
import cog.support.util.common.model.MapRecord;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

import static org.junit.Assert.*;

public class ChannelConfigDataImpleTest {

    private final ChannelConfigDataImple cache = new ChannelConfigDataImple();

    @Before
    public void setUp() {
        TestRedis.flush();
        cache.setJedisDataSource(TestRedis.DATA_SOURCE);
    }

    /**
     * Builds an HTTP channel whose extra settings live in the paramters map. reportGetType 0 and a
     * query URL are chosen because loadConfig would default them to 1 and an empty string, so
     * seeing them later proves they survived a save and load.
     */
    static HttpClientConnectionParameters httpChannel(String channelId) {
        HttpClientConnectionParameters http = new HttpClientConnectionParameters();
        http.setChannelId(channelId);
        http.setProtocolType(1);
        http.setSubmitUrl("http://localhost/submit");
        MapRecord<String, Object> paramters = new MapRecord<>();
        paramters.put("reportGetType", 0);
        paramters.put("reportQueryUrl", "http://localhost/r");
        http.setParamters(paramters);
        return http;
    }

    @Test
    public void savedConfigComesBackAndRemoveLeavesService() {
        cache.saveChannelConfig("1002", httpChannel("1002"));
        cache.allocaChannelServices("1002", "SMS");

        // The cast expects the saved subclass to come back, not the base
        // ClientConnectionParameters.
        HttpClientConnectionParameters back = (HttpClientConnectionParameters) cache.getChannelConfig("1002");
        assertEquals("http://localhost/submit", back.getSubmitUrl());
        assertEquals("http://localhost/r", back.getParamters().getString("reportQueryUrl", null));
        // The default 1 differs from the saved 0, so a pass shows the value was read from the
        // stored map.
        assertEquals(0, back.getParamters().getInteger("reportGetType", 1));

        // removeChannelConfig also takes the service; the test expects it to drop both the config
        // and the channel's entry in that service's Redis list, leaving the list length 0.
        cache.removeChannelConfig("1002", "SMS");
        assertNull(cache.getChannelConfig("1002"));
        try (Jedis jedis = TestRedis.jedis()) {
            assertEquals(0, jedis.llen(SmsDataCacheKeyUtil.getChannelServicesDataKey("SMS")).longValue());
        }
    }

    @Test
    public void channelsOfAServiceComeBackByProtocol() {
        ClientConnectionParameters tcp = new ClientConnectionParameters();
        tcp.setChannelId("1001");
        cache.saveChannelConfig("1001", tcp);
        cache.saveChannelConfig("1002", httpChannel("1002"));
        cache.allocaChannelServices("1001", "SMS");
        cache.allocaChannelServices("1002", "SMS");

        // Channels come back in allocation order, each rebuilt as the class it was saved as; 1002
        // is the HTTP subclass with its report fields already loaded from the map.
        List<ClientConnectionParameters> channels = cache.getChannelConfigByServices("SMS");
        assertEquals(2, channels.size());
        assertEquals(ClientConnectionParameters.class, channels.get(0).getClass());
        HttpClientConnectionParameters http = (HttpClientConnectionParameters) channels.get(1);
        assertEquals(0, http.getReportGetType());
        assertEquals("http://localhost/r", http.getReportQueryUrl());

        // removeChannelServices drops one channel from the service list and
        // clearChannelServicesAllocaInfo drops the whole list; only the list is asserted here, not
        // the saved configs.
        cache.removeChannelServices("1001", "SMS");
        assertEquals("1002", cache.getChannelConfigByServices("SMS").get(0).getChannelId());
        cache.clearChannelServicesAllocaInfo("SMS");
        assertTrue(cache.getChannelConfigByServices("SMS").isEmpty());
    }

    @Test
    public void channelLogIsNewestFirstAndTrimmed() {
        // The two overloads add the same kind of entry; note that saving takes the channel id as a
        // string while requestChannelLog takes an int.
        cache.saveChannelLong("7", "10:00", "first");
        cache.saveChannelLong(new ChannelLog("10:01", "7", "second"));
        // Entries come back newest first, so "second" is index 0.
        List<ChannelLog> logs = cache.requestChannelLog(7);
        assertEquals(2, logs.size());
        assertEquals("second", logs.get(0).getLogContent());
        assertEquals("10:00", logs.get(1).getTimeMark());

        // After 212 entries in total the list should hold 200 or 201, still newest first; the
        // range avoids pinning exactly where the trim happens.
        for (int i = 0; i < 210; i++) {
            cache.saveChannelLong("7", "t" + i, "log" + i);
        }
        logs = cache.requestChannelLog(7);
        assertTrue(logs.size() >= 200 && logs.size() <= 201);
        assertEquals("log209", logs.get(0).getLogContent());
    }

    @Test
    public void loadConfigDefaultsForAbsentKeys() {
        // An empty paramters map shows the defaults: get type and query method fall back to 1 for
        // both report and deliver, URLs to an empty string, and sleep time to 0 for reports but 1
        // for delivers.
        HttpClientConnectionParameters http = new HttpClientConnectionParameters();
        http.setParamters(new MapRecord<>());
        http.loadConfig();
        assertEquals(1, http.getReportGetType());
        assertEquals(1, http.getReportQueryMethod());
        assertEquals(0, http.getReportQuerySleepTime());
        assertEquals("", http.getReportQueryUrl());
        assertEquals(1, http.getDeliverGetType());
        assertEquals(1, http.getDeliverQueryMethod());
        assertEquals(1, http.getDeliverQuerySleepTime());
        assertEquals("", http.getDeliverQueryUrl());
    }
}
