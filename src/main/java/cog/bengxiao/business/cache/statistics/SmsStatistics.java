/*
 * Keeps SMS counters in Redis hashes through Jedis. Send and receipt counts are added under
 * statistics dimension keys, in fields named by counter item and hour of day, and per-customer
 * daily hashes count sends per mobile number and per signature. The public record methods pick the
 * dimension keys and the counter item, then pass them to recordSmsSendCountByPipeline, which
 * queues one HINCRBY per dimension and item. Single-record callers get a pipeline of their own,
 * while batch callers share one pipeline for the whole list and sync it once. Each connection this
 * class borrows from jedisDataSource is given back in a finally block, and most Redis errors are
 * logged rather than thrown.
 */
package cog.bengxiao.business.cache.statistics;

import cog.bengxiao.business.cache.statistics.model.SmsStatisticsBatchModel;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsKeys;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsReportBatchModel;
import cog.bengxiao.sms.center.model.SmsDataCacheKeyUtil;
import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Service
public class SmsStatistics
{
    private Logger logger = LoggerFactory.getLogger(SmsStatistics.class);

    /**
     * Turns a day into an eight-digit year-month-day string that becomes part of the daily mobile
     * and signature hash keys, so those counters start a new hash each local calendar day.
     */
    protected DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Connection pool; every resource borrowed from it in this class is handed back through
     * returnResource in a finally block, even when the call fails.
     */
    @Autowired
    private JedisDataSource jedisDataSource;

    /**
     * <数据统计> 记录发送短信时候的的统计数据
     *
     * @param time 时间
     * @param customerId 客户id
     * @param channel 通道id
     * @param smsCount 短信数量
     */
    public void recordSmsSendWhenHanlder(LocalDateTime time, String customerId, Integer channel, Integer smsCount)
    {
        // Submit counts use the same customer/channel dimension keys as receipt counts, so the
        // submit item and the result items of one send end up in the same hashes.
        this.recordSmsSendCount(time, smsCount, SmsStatisticsKeys.getSmsStatisticsDimension(time, customerId, channel), SmsStatisticsKeys.getSubmitCountItemKey());
    }

    /**
     * <数据统计> 记录发送短信时候的的统计数据
     *
     * @param time 时间
     * @param statisticsBatchModelList 短信统计批量model
     */
    public void recordBatchSmsSendWhenHanlder(LocalDateTime time, List<SmsStatisticsBatchModel> statisticsBatchModelList)
    {
        // A null or empty list returns before any connection is borrowed.
        if (statisticsBatchModelList != null && statisticsBatchModelList.size() > 0)
        {
            // Per-record failures are logged and skipped further down, but a failure to borrow a
            // connection or to sync the pipeline is not caught and reaches the caller.
            this.recordBatchSmsSendCount(time, statisticsBatchModelList, SmsStatisticsKeys.getSubmitCountItemKey());
        }
    }

    /**
     * <数据统计> 记录处理回执报告的统计数据
     *
     * @param time 时间
     * @param customerId 客户id
     * @param channel 通道id
     * @param reportStatus 回执状态
     * @param smsCount 短信数量
     */
    public void recordSmsSendWhenReport(LocalDateTime time, String customerId, Integer channel, Integer reportStatus, Integer smsCount)
    {
        // The receipt status chooses the counter item; a null status fails Integer unboxing here,
        // before any Redis work, and the exception goes to the caller.
        this.recordSmsSendCount(time, smsCount, SmsStatisticsKeys.getSmsStatisticsDimension(time, customerId, channel), this.getStatisticsKeyFromReportStatus(reportStatus));
    }

    /**
     * <数据统计> 记录处理回执报告的统计数据（批量处理）
     *
     * @param time 时间
     * @param smsStatisticsReportBatchModelList 短信报告批量短信Model
     */
    public void recordBatchSmsSendWhenReport(LocalDateTime time, List<SmsStatisticsReportBatchModel> smsStatisticsReportBatchModelList)
    {
        if (smsStatisticsReportBatchModelList != null && smsStatisticsReportBatchModelList.size() > 0)
        {
            Jedis jedis = null;

            try
            {
                jedis = jedisDataSource.getResource();
                Pipeline pipelined = jedis.pipelined();

                // All receipts share one pipeline and one sync; there is no per-record catch, so
                // an exception from any record ends the loop, skips sync and is only logged, and
                // the records after it are not counted.
                for (SmsStatisticsReportBatchModel smsStatisticsReportBatchModel : smsStatisticsReportBatchModelList)
                {
                    this.recordSmsSendWhenReportByPipeline(time, pipelined, smsStatisticsReportBatchModel.getCustomerId(), smsStatisticsReportBatchModel.getChannelId(),
                            smsStatisticsReportBatchModel.getReportStatus(), smsStatisticsReportBatchModel.getSmsCount());
                }

                pipelined.sync();
            }
            catch (Exception ex)
            {
                logger.info("<数据统计> 处理回执报告,出现错误,异常信息：{}", ex);
            }
            finally
            {
                jedisDataSource.returnResource(jedis);
            }
        }
    }

    /**
     * <数据统计> 记录处理回执报告的统计数据（管道）
     *
     * @param time 时间
     * @param pipeline 管道
     * @param customerId 客户id
     * @param channel 通道id
     * @param reportStatus 回执状态
     * @param smsCount 短信数量
     */
    public void recordSmsSendWhenReportByPipeline(LocalDateTime time, Pipeline pipeline, String customerId, Integer channel, Integer reportStatus, Integer smsCount)
    {
        // Only queues commands on the caller's pipeline; the caller owns the connection and must
        // call sync for anything to be sent.
        this.recordSmsSendCountByPipeline(time, pipeline, smsCount, SmsStatisticsKeys.getSmsStatisticsDimension(time, customerId, channel), this.getStatisticsKeyFromReportStatus(reportStatus));
    }

    /**
     * <数据统计> 治根据情况获取统计对应的key
     *
     * @param reportStatus 回执状态
     *
     * @return 统计对应的key
     */
    private String getStatisticsKeyFromReportStatus(Integer reportStatus)
    {
        // Maps receipt codes to items: 0 counts as success, 100 as handler failure, 200 as submit
        // failure, and any other code, for example 300, as send failure.
        if (reportStatus == 0)
        {
            return SmsStatisticsKeys.getSuccessCountItemKey();
        }
        else if (reportStatus == 100)
        {
            return SmsStatisticsKeys.getHanlderFailCountItemKey();
        }
        else if (reportStatus == 200)
        {
            return SmsStatisticsKeys.getSubmitFailCountItemKey();
        }
        else
        {
            return SmsStatisticsKeys.getSendFailCountItemKey();
        }
    }

    /**
     * <数据统计> 记录短信号码发送次数按天统计
     *
     * @param customerId 客户id
     * @param mobile 手机号码
     */
    public void recordSmsMobileCount(String customerId, String mobile)
    {
        Jedis jedis = null;

        try
        {
            jedis = jedisDataSource.getResource();

            LocalDateTime time = LocalDateTime.now();

            // The key combines the customer id with today's date from the local clock, so each
            // day's counts go to a fresh hash.
            String mapKey = SmsDataCacheKeyUtil.getSmsMobileMapKey(customerId, dateTimeFormatter.format(time));

            // Existence has to be read before HINCRBY, because HINCRBY creates the hash; a check
            // made afterwards would always find it, and the expiry would never be set.
            boolean isExists = jedis.exists(mapKey);

            jedis.hincrBy(mapKey, mobile, 1);

            // The 86400-second (24 h) expiry is set only when this call created the hash, so later
            // increments on the same day don't push it back.
            if (!isExists)
            {
                // 给map设置过期时间
                jedis.expire(mapKey, 60 * 60 * 24);
            }
        }
        catch (Exception ex)
        {
            logger.info("<数据统计> 记录短信号码发送次数按天统计，customerId:{},mobile:{}", customerId, mobile);
        }
        finally
        {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * <数据统计> 获取短信号码发送次数按天统计
     *
     * @param jedis jedis客户端
     * @param customerId 客户id
     * @param mobile 手机号码
     *
     * @return 发送次数
     */
    public int getSmsMobileCount(Jedis jedis, String customerId, String mobile)
    {
        try
        {
            LocalDateTime time = LocalDateTime.now();

            String mapKey = SmsDataCacheKeyUtil.getSmsMobileMapKey(customerId, dateTimeFormatter.format(time));

            // Reads the count from before this call and then records this call: on the first call
            // of the day the field is missing, 0 is returned and the field is left at 1; a field
            // holding 4 returns 4 and becomes 5. Unlike recordSmsMobileCount, this sets no expiry.
            String value = jedis.hget(mapKey, mobile);

            // 自增
            jedis.hincrBy(mapKey, mobile, 1);

            // A missing field counts as 0; a value that parseInt rejects throws, and the catch
            // below turns that into 0.
            if (!StringKit.isNotEmpty(value))
            {
                return 0;
            }
            else
            {
                return Integer.parseInt(value);
            }
        }
        catch (Exception ex)
        {
            logger.info("<数据统计> 获取短信号码发送次数按天统计，customerId:{},mobile:{}", customerId, mobile);
            return 0;
        }
    }

    /**
     * <数据统计> 获取短信号码发送次数按天统计
     *
     * @param customerId 客户id
     * @param mobile 手机号码
     *
     * @return 发送次数
     */
    public int getSmsMobileCount(String customerId, String mobile)
    {
        Jedis jedis = null;
        try
        {
            jedis = jedisDataSource.getResource();

            // The overload taking a Jedis catches its own errors, so this catch only sees failures
            // from borrowing the connection.
            return this.getSmsMobileCount(jedis, customerId, mobile);
        }
        catch (Exception ex)
        {
            logger.info("<数据统计> 获取短信号码发送次数按天统计，customerId:{},mobile:{}", customerId, mobile);
            return 0;
        }
        finally
        {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * <数据统计> 记录短信签名按天统计
     *
     * @param customerId 客户id
     * @param sign 短信签名
     */
    public void recordSmsSgin(String customerId, String sign)
    {
        // Blank signatures are counted under the fixed field name empty, so they form one bucket
        // instead of being dropped.
        if (StringKit.isEmpty(sign))
        {
            sign = "empty";
        }

        Jedis jedis = null;

        try
        {
            jedis = jedisDataSource.getResource();

            LocalDateTime time = LocalDateTime.now();

            String mapKey = SmsDataCacheKeyUtil.getSmsSginMapKey(customerId, dateTimeFormatter.format(time));

            // Same pattern as the mobile counter: existence is read first, so the 24 h expiry is
            // set only on the day's first increment.
            boolean isExists = jedis.exists(mapKey);

            jedis.hincrBy(mapKey, sign, 1);

            if (!isExists)
            {
                // 给map设置过期时间
                jedis.expire(mapKey, 60 * 60 * 24);
            }
        }
        catch (Exception ex)
        {
            logger.info("<数据统计> 记录短信签名按天统计，customerId:{},sgin:{}", customerId, sign);
        }
        finally
        {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * <数据统计> 获取短信签名发送按天统计
     *
     * @param jedis jedis客户端
     * @param customerId 客户id
     * @param sign 签名
     *
     * @return 发送次数
     */
    public int getSmsSginCount(Jedis jedis, String customerId, String sign)
    {
        // The same blank-signature substitution as recordSmsSgin, so reads find the field written
        // there.
        if (StringKit.isEmpty(sign))
        {
            sign = "empty";
        }

        try
        {
            LocalDateTime time = LocalDateTime.now();

            String mapKey = SmsDataCacheKeyUtil.getSmsSginMapKey(customerId, dateTimeFormatter.format(time));

            // Read-only, unlike getSmsMobileCount, which also increments; a missing field gives 0,
            // and a non-numeric value is caught and gives 0.
            String value = jedis.hget(mapKey, sign);

            if (!StringKit.isNotEmpty(value))
            {
                return 0;
            }
            else
            {
                return Integer.parseInt(value);
            }
        }
        catch (Exception ex)
        {
            logger.info("<数据统计> 获取统计短信签名按天统计，customerId:{},sgin:{}", customerId, sign);
            return 0;
        }
    }

    /**
     * <数据统计> 获取短信签名发送按天统计
     *
     * @param customerId 客户id
     * @param sign 签名
     *
     * @return 发送次数
     */
    public int getSmsSginCount(String customerId, String sign)
    {
        Jedis jedis = null;
        try
        {
            jedis = jedisDataSource.getResource();

            return this.getSmsSginCount(jedis, customerId, sign);
        }
        catch (Exception ex)
        {
            logger.info("<数据统计> 获取统计短信签名按天统计，customerId:{},sgin:{}", customerId, sign);
            return 0;
        }
        finally
        {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * <数据统计> 记录发送短信时候的统计数据
     *
     * @param time 时间
     * @param smsCount 短信数量
     * @param statisticsDimensionKey 统计维度Key
     * @param statisticsItems 统计项
     */
    private void recordSmsSendCount(LocalDateTime time, Integer smsCount, String[] statisticsDimensionKey, String... statisticsItems)
    {
        Jedis jedis = null;

        try
        {
            jedis = jedisDataSource.getResource();
            // A pipeline is used even for one record because a single call queues one command per
            // dimension key times item, and sync sends them together.
            Pipeline pipelined = jedis.pipelined();

            this.recordSmsSendCountByPipeline(time, pipelined, smsCount, statisticsDimensionKey, statisticsItems);

            pipelined.sync();
        }
        catch (Exception ex)
        {
            // SLF4J logs the trailing exception as a throwable, since it has no matching
            // placeholder.
            logger.info("<数据统计> 记录处理成功时候时候出现异常异常信息，DimensionKey:{},Items:{},SmsCount:{}", statisticsDimensionKey, statisticsItems, smsCount, ex);
        }
        finally
        {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * <数据统计> 记录发送短信时候的统计数据（批量）
     *
     * @param time 时间
     * @param smsStatisticsBatchModelList 统计批量Model
     * @param statisticsItems 统计项
     */
    private void recordBatchSmsSendCount(LocalDateTime time, List<SmsStatisticsBatchModel> smsStatisticsBatchModelList, String... statisticsItems)
    {
        Jedis jedis = null;

        try
        {
            jedis = jedisDataSource.getResource();
            Pipeline pipelined = jedis.pipelined();

            for (SmsStatisticsBatchModel smsStatisticsBatchModel : smsStatisticsBatchModelList)
            {
                // Each record has its own try, so a model whose dimension lookup or queuing throws
                // is logged and skipped while the other records stay queued.
                try
                {
                    // A null channel id records the count only under the customer-only dimension
                    // keys; otherwise the customer-and-channel keys are used. Neither form takes
                    // the time argument that the single-record path passes.
                    String[] statisticsDimensionKey = smsStatisticsBatchModel.getChannelId() == null ?
                            SmsStatisticsKeys.getSmsStatisticsDimension(smsStatisticsBatchModel.getCustomerId()) :
                            SmsStatisticsKeys.getSmsStatisticsDimension(smsStatisticsBatchModel.getCustomerId(), smsStatisticsBatchModel.getChannelId());

                    this.recordSmsSendCountByPipeline(time, pipelined, smsStatisticsBatchModel.getSmsCount(), statisticsDimensionKey, statisticsItems);
                }
                catch (Exception ex)
                {
                    logger.info("<数据统计> 记录统计数据的时候出现异常异常信息，CustomerId:{},ChannelId:{},SmsCount:{}",
                            smsStatisticsBatchModel.getCustomerId(), smsStatisticsBatchModel.getChannelId(), smsStatisticsBatchModel.getSmsCount(), ex);
                }
            }

            // Not caught here: a sync failure propagates through recordBatchSmsSendWhenHanlder to
            // its caller once the connection has been returned.
            pipelined.sync();
        }
        finally
        {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * <数据统计> 记录发送短信时候的统计数据（管道）
     *
     * @param time 时间
     * @param pipeline 管道
     * @param smsCount 短信数量
     * @param statisticsDimensionKey 统计维度Key
     * @param statisticsItems 统计项
     */
    private void recordSmsSendCountByPipeline(LocalDateTime time, Pipeline pipeline, Integer smsCount, String[] statisticsDimensionKey, String... statisticsItems)
    {
        // Fields are named item-hour, with hours 0 to 23. For example, two dimension keys, one
        // item X and a time of 14:35 queue two HINCRBY commands on field X-14, each by smsCount,
        // so a hash holds at most 24 fields per item.
        int hour = time.getHour();

        for (String sdKey : statisticsDimensionKey)
        {
            for (String st : statisticsItems)
            {
                pipeline.hincrBy(sdKey, st + "-" + hour, smsCount);
            }
        }
    }

}
