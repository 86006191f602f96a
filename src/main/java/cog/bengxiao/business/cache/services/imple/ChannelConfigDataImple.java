/*
 * Stores SMS channel connection settings in Redis as JSON strings. It also keeps, for each service
 * name, a Redis list of channel keys that point to those settings, and a capped log list for each
 * channel. Each Redis-using method borrows a Jedis connection, logs any exception at info level
 * instead of throwing, and hands the connection back in a finally block. Service lists hold the
 * same key strings that saveChannelConfig writes under, so getChannelConfigByServices reads each
 * listed key with one GET. setJedisDataSource must be called before any other method.
 */
package cog.bengxiao.business.cache.services.imple;

import cog.bengxiao.business.cache.model.ChannelLog;
import cog.bengxiao.business.cache.model.ClientConnectionParameters;
import cog.bengxiao.business.cache.model.HttpClientConnectionParameters;
import cog.bengxiao.business.cache.services.IChannelConfigDataCache;
import cog.bengxiao.sms.center.model.SmsDataCacheKeyUtil;
import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Transaction;

public class ChannelConfigDataImple implements IChannelConfigDataCache {

	private Logger logger = LoggerFactory.getLogger(ChannelConfigDataImple.class);

	/**
	 * The channel id is appended to this prefix, so channel "7" logs under "ChannelLogList>7".
	 * requestChannelLog's Integer 7 concatenates to the same key.
	 */
	private static final String CHANNEL_LOG_LIST = "ChannelLogList>";

	private JedisDataSource jedisDataSource;

	@Override
	public void saveChannelConfig(String channelId, ClientConnectionParameters object) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelKey = SmsDataCacheKeyUtil.getChannelDataKye(channelId);
			String sendStringData = JSONObject.toJSONString(object);
			// When serialization yields an empty string nothing is written, and any earlier value
			// under the key stays.
			if (StringKit.isNotEmpty(sendStringData)) {
				jedis.set(channelKey, sendStringData);
			}
		} catch (Exception ex) {
			this.logger.info("缓存通道信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public void removeChannelConfig(String channelId, String servicesName) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelKey = SmsDataCacheKeyUtil.getChannelDataKye(channelId);
			// The settings are deleted before the list cleanup. Without a service name the key
			// stays in service lists; getChannelConfigByServices then skips it because GET returns
			// nothing.
			jedis.del(channelKey);
			if (StringKit.isNotEmpty(servicesName)) {
				this.removeChannelServicesByRedis(jedis, channelId, servicesName);
			}
		} catch (Exception ex) {
			this.logger.info("获取通道信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public ClientConnectionParameters getChannelConfig(String channelId) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelKey = SmsDataCacheKeyUtil.getChannelDataKye(channelId);
			String jsonString = jedis.get(channelKey);
			if (StringKit.isNotEmpty(jsonString)) {
				// The JSON is always parsed as the HTTP subclass here, and loadConfig is not
				// called, unlike in getChannelConfigByServices.
				HttpClientConnectionParameters parameters = JSONObject.parseObject(jsonString,
						HttpClientConnectionParameters.class);
				if(parameters.getProtocolType() == 1) {
					
				} else {
					
				}
				return parameters;
			}
		} catch (Exception ex) {
			this.logger.info("获取通道信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
		// Reached when the key is absent or empty, or after a logged exception.
		return null;
	}

	@Override
	public void allocaChannelServices(String channelId, String services) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelServicesKey = SmsDataCacheKeyUtil.getChannelServicesDataKey(services);
			String channelKey = SmsDataCacheKeyUtil.getChannelDataKye(channelId);
			// RPUSH appends without a duplicate check. Allocating the same channel twice lists it
			// twice, so getChannelConfigByServices returns it twice until LREM removes both
			// copies.
			jedis.rpush(channelServicesKey, channelKey);
		} catch (Exception ex) {
			this.logger.info("获取通道信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public void removeChannelServices(String channelId, String services) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			this.removeChannelServicesByRedis(jedis, channelId, services);
		} catch (Exception ex) {
			this.logger.info("获取通道信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	/**
	 * Exceptions propagate to the caller's catch block. An empty service name makes this do
	 * nothing.
	 */
	private void removeChannelServicesByRedis(Jedis jedis, String channelId, String services) throws Exception {
		if (StringKit.isNotEmpty(services)) {
			String channelServicesKey = SmsDataCacheKeyUtil.getChannelServicesDataKey(services);
			String channelKey = SmsDataCacheKeyUtil.getChannelDataKye(channelId);
			// A count of 0 makes LREM remove every occurrence of the channel key, not just the
			// first.
			jedis.lrem(channelServicesKey, 0, channelKey);
		}
	}

	@Override
	public void clearChannelServicesAllocaInfo(String services) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelServicesKey = SmsDataCacheKeyUtil.getChannelServicesDataKey(services);
			// Only the service list is deleted; the channel settings keys it pointed to are left
			// as they are.
			jedis.del(channelServicesKey);
		} catch (Exception ex) {
			this.logger.info("清楚通道服务，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public List<ClientConnectionParameters> getChannelConfigByServices(String services) {
		List<ClientConnectionParameters> returnList = new ArrayList<ClientConnectionParameters>();
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelServicesKey = SmsDataCacheKeyUtil.getChannelServicesDataKey(services);
			// The range 0 to -1 reads the whole list in allocation order.
			List<String> channelInfoList = jedis.lrange(channelServicesKey, 0, -1);
			for (String channelKey : channelInfoList) {
				String jsonString = jedis.get(channelKey);
				if (StringKit.isNotEmpty(jsonString)) {
					// Each entry is parsed first as the base type to read its protocol type. Type
					// 1 is parsed again as HttpClientConnectionParameters and has loadConfig run
					// before it is added.
					ClientConnectionParameters parameters = JSONObject.parseObject(jsonString,
							ClientConnectionParameters.class);
					if(parameters.getProtocolType() != 1) {
						returnList.add(parameters);
					} else {
						HttpClientConnectionParameters parametersHttp = JSONObject.parseObject(jsonString,
								HttpClientConnectionParameters.class);
						parametersHttp.loadConfig();
						returnList.add(parametersHttp);
					}
				}
			}
		} catch (Exception ex) {
			// An exception part-way through the loop still returns the entries collected before
			// it.
			this.logger.info("获取通道信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
		return returnList;
	}

	@Override
	public void saveChannelLong(String channelId, String timeMark, String log) {
		// ChannelLog takes timeMark first and channelId second, the reverse of this method's
		// parameter order.
		this.saveChannelLong(new ChannelLog(timeMark, channelId, log));
	}

	@Override
	public void saveChannelLong(ChannelLog channelLog) {
		if (channelLog == null) {
			return;
		}
		Jedis jedis = null;
		Transaction transaction = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelLogListKey = CHANNEL_LOG_LIST + channelLog.getChannelId();
			String sendStringData = JSONObject.toJSONString(channelLog);
			// The length is read before MULTI. With 201 entries stored, the push makes 202 and the
			// pop brings it back to 201; with 200 stored, no pop runs.
			long logLength = jedis.llen(channelLogListKey);
			// LPUSH and RPOP are queued and run together on exec.
			transaction = jedis.multi();
			transaction.lpush(channelLogListKey, sendStringData);// 保存日志信息
			if (logLength > 200) {// 只保存最近的200条日志信息
				// LPUSH adds at the head, so RPOP at the tail drops the oldest entry.
				transaction.rpop(channelLogListKey);
			}
			transaction.exec();
		} catch (Exception ex) {
			this.logger.info("保存通道日志信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			if (transaction != null) {
				// This runs whether or not exec was reached, before the connection goes back to
				// the data source.
				transaction.clear();
			}
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public List<ChannelLog> requestChannelLog(Integer channelId) {
		List<ChannelLog> returnList = new ArrayList<ChannelLog>();
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String channelLogListKey = CHANNEL_LOG_LIST + channelId;
			// LPUSH puts newer entries first, so the list comes back newest first.
			List<String> channelInfoList = jedis.lrange(channelLogListKey, 0, -1);
			for (String channelLogString : channelInfoList) {
				if (StringKit.isNotEmpty(channelLogString)) {
					returnList.add(JSONObject.parseObject(channelLogString, ChannelLog.class));
				}
			}
		} catch (Exception ex) {
			this.logger.info("获取通道日志信息，出现异常，异常信息:{}", ex.getMessage(), ex);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
		// An empty list stands for no logs or a logged failure.
		return returnList;
	}

	public JedisDataSource getJedisDataSource() {
		return jedisDataSource;
	}

	public void setJedisDataSource(JedisDataSource jedisDataSource) {
		this.jedisDataSource = jedisDataSource;
	}

}
