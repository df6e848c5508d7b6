// Stand-in for the maker's Redis DAO (com.we.core.redis); stubs.JedisRedisDao hands on to the real Redis.
package com.we.core.redis;

public interface IRedisDao {

    String get(String key);

    void set(String key, String value);

    void expire(String key, int seconds);
}
