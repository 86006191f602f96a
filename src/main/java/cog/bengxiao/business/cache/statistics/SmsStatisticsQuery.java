/*
 * Reads the hourly counter hashes that SmsStatistics writes and sums them, either per hour for
 * submit counts or across all hours for each result item. Each query loads one whole hash with
 * HGETALL for a system-wide, customer or channel dimension key, then hands it to one of two
 * aggregators that classify fields by substring match on item keys. Redis errors are not caught
 * here and reach the caller.
 */
package cog.bengxiao.business.cache.statistics;

import cog.bengxiao.business.cache.statistics.model.SmsStatisticsItems;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsKeys;
import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.model.MapRecord;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

public class SmsStatisticsQuery
{
    @Autowired
    private JedisDataSource jedisDataSource;

    /**
     * <数据统计> 按照时间维度查询整个系统的提交数量（整个系统的短信统计数据是按照时间维度，以1小时为单位进行存储，需要查询的话，只能按照小时维度进行返回）
     *
     * @return key是：小时组成，value是对应小时的 SmsStatisticsItems
     */
    public Map<String, SmsStatisticsItems> querySystemSubmitCountByHours()
    {
        // Element 0 of the general dimension array is used as the system-wide hash key.
        return this.querySubmitCountByHoursFormStatisticsMap(this.getStatisticsMap(SmsStatisticsKeys.getStatisticsDimension()[0]));
    }

    /**
     * <数据统计> 查询整个系统的发送状态
     *
     * @return 统计数据
     */
    public SmsStatisticsItems querySystemSendStatus()
    {
        return this.querySendStatusFromStatisticsMap(this.getStatisticsMap(SmsStatisticsKeys.getStatisticsDimension()[0]));
    }

    /**
     * <数据统计> 按照时间维度查询客户系统的提交数量（客户系统的短信统计数据是按照时间维度，以1小时为单位进行存储，需要查询的话，只能按照小时维度进行返回）
     *
     * @param customerId 客户id
     * @return key是：小时组成，value是对应小时的 SmsStatisticsItems
     */
    public Map<String, SmsStatisticsItems> queryCustomerSubmitCountByHours(String customerId)
    {
        return this.querySubmitCountByHoursFormStatisticsMap(this.getStatisticsMap(SmsStatisticsKeys.getStatisticsDimensionByCustomer(customerId)));
    }

    /**
     * <数据统计> 查询客户系统的发送状态
     *
     * @param customerId 客户id
     * @return 统计数据
     */
    public SmsStatisticsItems queryCustomerSendStatus(String customerId)
    {
        return this.querySendStatusFromStatisticsMap(this.getStatisticsMap(SmsStatisticsKeys.getStatisticsDimensionByCustomer(customerId)));
    }

    /**
     * <数据统计> 查询通道在系统/客户中的发送状态
     *
     * @param channelId 通道id
     * @return 统计数据
     */
    public SmsStatisticsItems queryChannelSendStatus(Integer channelId)
    {
        return this.querySendStatusFromStatisticsMap(this.getStatisticsMap(SmsStatisticsKeys.getStatisticsDimensionByChannel(channelId)));
    }

    /**
     * <数据统计> 从统计数据中提取提交数量
     *
     * @param statisticsMap 统计map
     * @return key是：小时组成，value是对应小时的 提交数量
     */
    private Map<String, SmsStatisticsItems> querySubmitCountByHoursFormStatisticsMap(MapRecord<String, String> statisticsMap)
    {
        Map<String, SmsStatisticsItems> returnMap = new HashMap<>();

        for (String key : statisticsMap.keySet())
        {
            // The hour is the text after the last hyphen, so field X-14 goes to bucket 14. Every
            // field creates its hour's entry, so hours with only result counts still appear, with
            // no submit count added.
            SmsStatisticsItems smsStatisticsItems = returnMap.computeIfAbsent(key.substring(key.lastIndexOf("-") + 1), k -> new SmsStatisticsItems());

            // Matching is by substring, so every field whose name contains the submit item key is
            // added, and values for the same hour add up.
            if (key.contains(SmsStatisticsKeys.getSubmitCountItemKey()))
            {
                smsStatisticsItems.countSubmitCount(statisticsMap.getInteger(key, 0));
            }
        }

        return returnMap;
    }

    /**
     * <数据统计> 查询发送状态
     *
     * @param statisticsMap 统计Map
     * @return 统计数据MODEL
     */
    private SmsStatisticsItems querySendStatusFromStatisticsMap(MapRecord<String, String> statisticsMap)
    {
        SmsStatisticsItems smsStatisticsItems = new SmsStatisticsItems();

        for (String key : statisticsMap.keySet())
        {
            // Each field is counted under at most one item: the first in this order whose key it
            // contains, which matters if one item key contains another. Hours are not separated,
            // so each total covers every hour in the hash.
            if (key.contains(SmsStatisticsKeys.getHanlderFailCountItemKey()))
            {
                smsStatisticsItems.countHanlderFailCount(statisticsMap.getInteger(key, 0));
            }
            else if (key.contains(SmsStatisticsKeys.getSendFailCountItemKey()))
            {
                smsStatisticsItems.countSendFailCount(statisticsMap.getInteger(key, 0));
            }
            else if (key.contains(SmsStatisticsKeys.getSubmitFailCountItemKey()))
            {
                smsStatisticsItems.countSubmitFailCount(statisticsMap.getInteger(key, 0));
            }
            else if (key.contains(SmsStatisticsKeys.getSuccessCountItemKey()))
            {
                smsStatisticsItems.countSuccessCount(statisticsMap.getInteger(key, 0));
            }
            else if (key.contains(SmsStatisticsKeys.getSubmitCountItemKey()))
            {
                smsStatisticsItems.countSubmitCount(statisticsMap.getInteger(key, 0));
            }
        }

        return smsStatisticsItems;
    }

    /**
     * <数据统计> 根据key获取对应的统计MAP
     *
     * @param statisticsMapKey 统计MAPKey
     * @return 统计Map
     */
    private MapRecord<String, String> getStatisticsMap(String statisticsMapKey)
    {
        Jedis jedis = null;
        try
        {
            jedis = jedisDataSource.getResource();

            // A missing hash yields no fields, which gives an empty hour map or items with nothing
            // added. There is no catch, so a Redis failure propagates after the connection is
            // returned.
            return new MapRecord<String, String>().reLoadMap(jedis.hgetAll(statisticsMapKey));
        }
        finally
        {
            jedisDataSource.returnResource(jedis);
        }
    }

}
