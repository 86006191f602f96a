/*
 * Records when named actions last ran and reports how long ago that was, so callers can space
 * actions apart. Both methods share one Redis hash, ActionTimeInterval, whose fields are action
 * keys and whose values are epoch milliseconds stored as text. recordThisActionTime must run
 * before getLastActionTimeInterval has anything to measure, and jedisDataSource has to be set
 * before either is called.
 */
package cog.bengxiao.business.cache.util;

import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;

import redis.clients.jedis.Jedis;

/**
 * 通用动作流量控制工具。
 */
public class ActionFlowControl {

    private static final String ACTION_TIME_INTERVAL = "ActionTimeInterval";

    protected JedisDataSource jedisDataSource;

    /**
     * Returns the milliseconds since the last recorded time, e.g. a stored 1000 and a current 4000
     * give 3000, or -1 when nothing is stored; a non-numeric stored value makes Long.parseLong
     * throw.
     */
    public long getLastActionTimeInterval(String actionKey){
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            String lastActionTime = jedis.hget(ACTION_TIME_INTERVAL, actionKey);

            if(!StringKit.isNotEmpty(lastActionTime))
                return -1;

            return System.currentTimeMillis() - Long.parseLong(lastActionTime);
        } finally {
            // The connection is handed back in finally, so an exception still releases it.
            jedisDataSource.returnResource(jedis);
        }
    }

    public void recordThisActionTime(String actionKey){
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            // Overwrites any earlier time for the same key, so only the latest call is kept.
            jedis.hset(ACTION_TIME_INTERVAL, actionKey, String.valueOf(System.currentTimeMillis()));
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    public JedisDataSource getJedisDataSource() {
        return jedisDataSource;
    }

    public void setJedisDataSource(JedisDataSource jedisDataSource) {
        this.jedisDataSource = jedisDataSource;
    }


}
