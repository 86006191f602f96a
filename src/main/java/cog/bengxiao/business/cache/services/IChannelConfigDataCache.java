package cog.bengxiao.business.cache.services;

import cog.bengxiao.business.cache.model.ChannelLog;
import cog.bengxiao.business.cache.model.ClientConnectionParameters;

import java.util.List;

/**
 * Channel configs are stored by channel id. A channel is bound to a services tag with
 * allocaChannelServices, and all channels for a tag are read back as a list by
 * getChannelConfigByServices. Channel logs are added singly and read back in batches of count.
 */
public interface IChannelConfigDataCache {

    /**
     *  保存通道号配置
     * @param channelId 通道号
     * @param config 通道配置
     */
    void saveChannelConfig(String channelId, ClientConnectionParameters config);

    /**
     *  删除通道号缓存
     * @param channelId 通道号
     * @param services 业务标识
     */
    void removeChannelConfig(String channelId, String services);


    /**
     * 获取通道配置
     * @param channelId 通道号
     */
    ClientConnectionParameters getChannelConfig(String channelId);


    /**
     * 分配通道给业务
     * @param channelId 通道号
     * @param services 业务标识
     */
    void allocaChannelServices(String channelId, String services);


    /**
     * 从业务中移除通道
     * @param channelId 通道号
     * @param services 业务标识
     */
    void removeChannelServices(String channelId, String services);


    /**
     * 清空业务通道
     * @param services 业务标识
     */
    void clearChannelServicesAllocaInfo(String services);

    /**
     * 根据业务标识获取配通道
     * @param services 业务标识
     */
    List<ClientConnectionParameters> getChannelConfigByServices(String services);


    /**
     * 通道日志新增
     * @param channelId 通道号
     * @param logContent 日志内容
     */
    void saveChannelLong(String channelId, String logContent, String serviceType);

    /**
     * 通道日志新增
     * @param channelLog 通道日志
     */
    void saveChannelLong(ChannelLog channelLog);

    /**
     * 获取通道日志
     * @param count 条数
     */
    List<ChannelLog> requestChannelLog(Integer count);
}
