// Stand-in for the maker's Redis helper (com.we.core.redis.util): a group prefixes the key.
package com.we.core.redis.util;

import com.we.core.redis.IRedisDao;

public class RedisUtil {

    public static String get(IRedisDao redisDao, String group, String key) {
        return redisDao.get(group + ":" + key);
    }

    public static void set(IRedisDao redisDao, String group, String key, String value) {
        redisDao.set(group + ":" + key, value);
    }

    public static void expire(IRedisDao redisDao, String group, String key, int seconds) {
        redisDao.expire(group + ":" + key, seconds);
    }
}
