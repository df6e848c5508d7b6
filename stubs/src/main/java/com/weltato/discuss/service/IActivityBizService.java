// Stand-in for the maker's activity service (com.weltato.discuss.service); stubs.UserCenterFile answers it.
package com.weltato.discuss.service;

import java.util.List;
import java.util.Map;

public interface IActivityBizService {

    /**
     * The category's activities, each a map with its "id".
     */
    List<Map<String, Object>> activityListByCategoryId(long categoryId);
}
