/*
 * Each call borrows a Jedis connection from the pool and returns it on close.
 */
package stubs;

import com.we.core.redis.IRedisDao;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Stand-in for the maker's Redis DAO: hands on to Jedis against the real Redis.
 */
public class JedisRedisDao implements IRedisDao {

    private final JedisPool pool;

    public JedisRedisDao(JedisPool pool) {
        this.pool = pool;
    }

    @Override
    public String get(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.get(key);
        }
    }

    @Override
    public void set(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.set(key, value);
        }
    }

    @Override
    public void expire(String key, int seconds) {
        try (Jedis jedis = pool.getResource()) {
            jedis.expire(key, seconds);
        }
    }
}
