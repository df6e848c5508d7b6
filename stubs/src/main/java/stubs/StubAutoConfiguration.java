package stubs;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;

import com.we.base.user.dto.UserDto;
import com.we.core.common.util.Util;
import com.we.core.redis.IRedisDao;
import com.we.sso.client.util.SessionLocal;

import redis.clients.jedis.JedisPool;

/**
 * Makes the stand-ins of stubs/ beans (META-INF/spring.factories): the Redis DAO, the user center
 * and activity service read from a data file, and the sign-in stand-in.
 */
@Configuration
public class StubAutoConfiguration {

    @Bean
    public IRedisDao redisDao(@Value("${spring.redis.host:localhost}") String host,
            @Value("${spring.redis.port:6379}") int port) {
        return new JedisRedisDao(new JedisPool(host, port));
    }

    @Bean
    public UserCenterFile userCenterFile(@Value("${user-center.data-file}") Resource dataFile) throws IOException {
        return new UserCenterFile(dataFile);
    }

    /**
     * Sign-in stand-in, not rebuilt: the user whose id comes in the header X-User-Id is signed in for
     * the request.
     */
    @Bean
    public Filter signInFilter() {
        return (request, response, chain) -> {
            String userId = ((HttpServletRequest) request).getHeader("X-User-Id");
            SessionLocal.setUser(Util.isEmpty(userId) ? null : new UserDto(Long.valueOf(userId), null));
            try {
                chain.doFilter(request, response);
            } finally {
                SessionLocal.setUser(null);
            }
        };
    }
}
