/*
 * Builds a Spring annotation context holding one JedisDataSource for a local Redis, plus the
 * SmsStatistics and SmsStatisticsQuery beans, then runs a fixed sequence against it. Channel
 * config and flow control objects are made by hand and handed that same data source through
 * setters, so every step uses one connection source. The steps save and read a channel config,
 * write and read a channel log, record and query customer send statistics, record and read an
 * action time, and finally remove the saved config.
 */
package cog.bengxiao.business.cache.example;

import cog.bengxiao.business.cache.model.ChannelLog;
import cog.bengxiao.business.cache.model.HttpClientConnectionParameters;
import cog.bengxiao.business.cache.services.imple.ChannelConfigDataImple;
import cog.bengxiao.business.cache.statistics.SmsStatistics;
import cog.bengxiao.business.cache.statistics.SmsStatisticsQuery;
import cog.bengxiao.business.cache.util.ActionFlowControl;
import cog.support.cache.redis.JedisDataSource;

import com.alibaba.fastjson.JSON;

import java.time.LocalDateTime;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例: 按平台的方式装配缓存层, 在本机 Redis (端口取自 REDIS_PORT, 默认 6390) 上执行几项操作并打印结果
 */
public class CacheExample {

    public static void main(String[] args) {
        // A non-numeric REDIS_PORT makes parseInt throw NumberFormatException before any context
        // is built.
        int port = Integer.parseInt(System.getenv().getOrDefault("REDIS_PORT", "6390"));
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.registerBean(JedisDataSource.class, () -> new JedisDataSource("127.0.0.1", port));
            context.register(SmsStatistics.class, SmsStatisticsQuery.class);
            // Refresh must follow every registration and come before each getBean call, or the
            // beans are not yet available.
            context.refresh();
            JedisDataSource jedisDataSource = context.getBean(JedisDataSource.class);

            // Not a context bean, so its data source must be set before any save or read.
            ChannelConfigDataImple channelConfig = new ChannelConfigDataImple();
            channelConfig.setJedisDataSource(jedisDataSource);
            HttpClientConnectionParameters http = new HttpClientConnectionParameters();
            http.setChannelId("9001");
            http.setProtocolType(1);
            http.setSubmitUrl("http://localhost/submit");
            channelConfig.saveChannelConfig("9001", http);
            System.out.println("通道配置: " + JSON.toJSONString(channelConfig.getChannelConfig("9001")));
            channelConfig.saveChannelLong(new ChannelLog("2026-01-01 10:00:00", "9001", "通道已连接"));
            // The log was saved with the string id "9001" but is read back with the int 9001.
            System.out.println("通道日志: " + JSON.toJSONString(channelConfig.requestChannelLog(9001)));

            SmsStatistics statistics = context.getBean(SmsStatistics.class);
            statistics.recordSmsSendWhenHanlder(LocalDateTime.now(), "C1", 9001, 3);
            statistics.recordSmsSendWhenReport(LocalDateTime.now(), "C1", 9001, 0, 2);
            SmsStatisticsQuery query = context.getBean(SmsStatisticsQuery.class);
            System.out.println("客户发送状态: " + JSON.toJSONString(query.queryCustomerSendStatus("C1")));

            ActionFlowControl flowControl = new ActionFlowControl();
            flowControl.setJedisDataSource(jedisDataSource);
            flowControl.recordThisActionTime("example");
            System.out.println("距上次动作(毫秒): " + flowControl.getLastActionTimeInterval("example"));

            channelConfig.removeChannelConfig("9001", null);
        }
    }
}
