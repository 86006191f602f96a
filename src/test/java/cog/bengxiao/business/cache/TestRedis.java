/*
 * Gives every test class one shared connection source; flush empties the selected database through
 * a pooled connection that try-with-resources closes back to the pool.
 */
package cog.bengxiao.business.cache;

import cog.support.cache.redis.JedisDataSource;

import redis.clients.jedis.Jedis;

/**
 * 测试用 Redis: 本机, 端口取自 REDIS_PORT (默认 6390), 每个测试前清空
 */
public class TestRedis {

    /**
     * Built once when the class loads, so all tests share this pool.
     */
    public static final JedisDataSource DATA_SOURCE = new JedisDataSource("127.0.0.1",
            Integer.parseInt(System.getenv().getOrDefault("REDIS_PORT", "6390")));

    public static Jedis jedis() {
        return DATA_SOURCE.getResource();
    }

    public static void flush() {
        try (Jedis jedis = jedis()) {
            jedis.flushDB();
        }
    }
}
