package cog.support.cache.redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 替代实现: 维护方支撑库 cog-support 中的 Redis 连接源, 该库无仓库提供。
 * 从 JedisPool 取出连接, 用完交还。
 */
public class JedisDataSource {

    private final JedisPool jedisPool;

    public JedisDataSource(String host, int port) {
        this.jedisPool = new JedisPool(host, port);
    }

    public Jedis getResource() {
        return jedisPool.getResource();
    }

    /**
     * 交还连接, 取连接失败时传入的 null 直接忽略
     */
    public void returnResource(Jedis jedis) {
        if (jedis != null) {
            jedis.close();
        }
    }
}
