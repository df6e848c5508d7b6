/*
 * Checks that a full name is read from the user-center data on first use and then stored in Redis
 * under the userInfo group, and that later lookups return whatever Redis holds.
 */
package net.weltato.learning.analyze;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.weltato.learning.analyze.service.UserCacheService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.we.core.redis.IRedisDao;
import com.we.core.redis.util.RedisUtil;

import net.weltato.learing.analyze.constant.LearningAnalyzeConstant;

class UserCacheServiceTest extends AnalyzeTestBase {

    @Autowired
    UserCacheService userCacheService;

    @Autowired
    IRedisDao redisDao;

    @Test
    void aNameComesFromTheUserCenterThenFromRedis() {
        assertEquals("张三", userCacheService.getUserFullName(1));
        assertEquals("张三", RedisUtil.get(redisDao, "userInfo", LearningAnalyzeConstant.createUserFullNameKey(1)));

        // Overwriting the stored value shows the second lookup reads Redis, not the user center;
        // an unknown user gives an empty string.
        RedisUtil.set(redisDao, "userInfo", LearningAnalyzeConstant.createUserFullNameKey(1), "cached");
        assertEquals("cached", userCacheService.getUserFullName(1));
        assertEquals("", userCacheService.getUserFullName(404));
    }
}
