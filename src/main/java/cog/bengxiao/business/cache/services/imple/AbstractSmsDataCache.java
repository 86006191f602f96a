/*
 * Provides shared Redis helpers for caching message submit responses and delivery reports under
 * per-message keys. When a message's hash is written for the first time, it gets a three-day
 * expiry and bumps a shared queue counter. A later write to the same hash instead queues the key
 * on a list for database storage. The batch helpers do the same through a Jedis Pipeline: they
 * first queue HLEN calls and sync, then read the lengths to choose a branch, so the query methods
 * must run before batchValidateAndPushReport. The formatters and the JedisDataSource are plain
 * fields set through setters and shared by subclasses.
 */
package cog.bengxiao.business.cache.services.imple;

import cog.bengxiao.sms.business.model.SmsReport;
import cog.bengxiao.sms.business.model.SmsSubmitResponse;
import cog.bengxiao.sms.center.model.SmsDataCacheKeyUtil;
import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.model.MapRecord;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

public class AbstractSmsDataCache {

    /**
     * 时间格式
     */
    protected DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * java时间格式
     */
    protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * redis连接
     */
    protected JedisDataSource jedisDataSource;

    /**
     * 保存
     * @param jedis Jedis连接对象
     * @param mobileReportKey  短信报告key
     * @param submitResponseMap 响应内容
     */
    protected void saveMobileReportCache(Jedis jedis, String mobileReportKey,  MapRecord<String, String> submitResponseMap) {
        // The exists check must come before hmset, or it would always be true after the write.
        // Then the first-write branch would never run and no expiry would be set.
        boolean isExists = jedis.exists(mobileReportKey);
        jedis.hmset(mobileReportKey, submitResponseMap);
        if (isExists){
            // 已存在该对象, 推入落地队列
            jedis.rpush(SmsDataCacheKeyUtil.getMobileReportForDbKye(), mobileReportKey);
        }else {
            // 响应队列累加
            jedis.incrBy(SmsDataCacheKeyUtil.getSmsReportOrResponseQueueSize(), 1);
            // 设置过期时间
            jedis.expire(mobileReportKey, 3 * 24 * 60 * 60);
        }
    }

    /***
     * 批量查询报告对应缓存的字段数
     * @param pipelined 管道连接
     * @param smsReportList 报告列表
     * @return
     */
    protected Map<String, Response<Long>> batchQueryReportMapSize(Pipeline pipelined, List<SmsReport> smsReportList) {
        // Keys are built from the msgId, so two reports with the same msgId share one entry, and
        // the later Response replaces the earlier one.
        Map<String, Response<Long>> smsReportMapSize = new HashMap<>();
        for (SmsReport smsReport : smsReportList) {
            String mobileReportKey = SmsDataCacheKeyUtil.getMobileReportKey(smsReport.getMsgId());
            Response<Long> mapLength = pipelined.hlen(mobileReportKey);
            smsReportMapSize.put(mobileReportKey, mapLength);
        }
        // Response.get only works after sync, so the caller gets Responses that are already
        // filled.
        pipelined.sync();
        return smsReportMapSize;
    }

    /***
     * 批量查询提交响应对应缓存的字段数
     * @param pipelined 管道连接
     * @param smsSubmitResponseList 提交响应列表
     * @return 各key的字段数
     */
    protected Map<String, Response<Long>> batchQuerySubmitMapSize(Pipeline pipelined, List<SmsSubmitResponse> smsSubmitResponseList) {
        Map<String, Response<Long>> smsSubmitMapSize = new HashMap<>();
        for (SmsSubmitResponse smsSubmitResponse : smsSubmitResponseList) {
            // Submit responses use the same report key builder as reports, so both read the length
            // of the same per-message hash.
            String mobileReportKey = SmsDataCacheKeyUtil.getMobileReportKey(smsSubmitResponse.getMsgId());
            Response<Long> mapLength = pipelined.hlen(mobileReportKey);
            smsSubmitMapSize.put(mobileReportKey, mapLength);
        }
        pipelined.sync();
        return smsSubmitMapSize;
    }

    /***
     * 批量校验报告是否可以落地
     * @param pipelined
     * @param smsSubmitMapSize
     */
    protected void batchValidateAndPushReport(Pipeline pipelined, Map<String, Response<Long>> smsSubmitMapSize) {
        // HLEN gives 0 for a missing key, so absent hashes take the counter and expiry branch.
        if (smsSubmitMapSize.size() > 0){
            for (String  mapKey : smsSubmitMapSize.keySet()){
                Response<Long> length = smsSubmitMapSize.get(mapKey);
                // 字段数大于10, 推入落地队列
                if (length.get() > 10){
                    pipelined.rpush(SmsDataCacheKeyUtil.getMobileReportForDbKye(), mapKey);
                }else {
                    // 响应队列累加
                    pipelined.incrBy(SmsDataCacheKeyUtil.getSmsReportOrResponseQueueSize(), 1);
                    // 设置过期时间
                    pipelined.expire(mapKey, 3 * 24 * 60 * 60);
                }
            }
        }
        // Runs even when the map is empty. In that case it only flushes whatever commands the
        // caller had already queued.
        pipelined.sync();
    }

    /***
     * 批量弹出队列元素
     * @param pipelined 管道连接
     * @param listKey 列表key
     * @param popSize 弹出次数
     * @return
     */
    protected List<Object> batchPopAndReturnList(Pipeline pipelined, String listKey, int popSize) {
        // One LPOP is queued per pass, so a popSize of 0 or less queues nothing.
        for (int i = 0; i < popSize; i++) {
            pipelined.lpop(listKey);
        }
        // syncAndReturnAll returns replies for every command queued since the last sync, not only
        // these pops, and each LPOP on an empty list yields null. For example, popSize 3 on a
        // two-item list gives the two items followed by null.
        return pipelined.syncAndReturnAll();
    }

    public DateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    public void setDateTimeFormatter(DateTimeFormatter dateTimeFormatter) {
        this.dateTimeFormatter = dateTimeFormatter;
    }

    public SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    public void setSimpleDateFormat(SimpleDateFormat simpleDateFormat) {
        this.simpleDateFormat = simpleDateFormat;
    }

    public JedisDataSource getJedisDataSource() {
        return jedisDataSource;
    }

    public void setJedisDataSource(JedisDataSource jedisDataSource) {
        this.jedisDataSource = jedisDataSource;
    }
}
