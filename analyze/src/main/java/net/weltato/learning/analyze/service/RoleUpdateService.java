/*
 * Walks every discussion record page by page and sets each record's role id from the user cache.
 * Records are saved only when the cached role differs. Paging starts at page 1 with 100 records
 * per page. Each loop step handles the current page, then fetches the next one, stopping on an
 * empty page or past the total page count.
 */
package net.weltato.learning.analyze.service;

import com.we.core.common.util.Util;

import java.util.List;

import net.weltato.learning.analyze.entity.DiscussEntity;
import net.weltato.learning.analyze.util.PageModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户角色关系更新服务
 */
@Service
public class RoleUpdateService {
	
	@Autowired
	DiscussService discussService;
	
	@Autowired
	UserCacheService userCacheService;

	/**
	 * 更新讨论记录的角色id
	 */
	public void updateRoleId4DiscussRecord() {
		System.out.println("----start to update----");
		int pageNo = 1;
		int pageSize = 100;
		PageModel<DiscussEntity> pageModel = pageQueryTargetRecord(pageNo, pageSize);
		// The page count is read again from each fetched page, so the limit follows the latest
		// total.
		while(!Util.isEmpty(pageModel) && !Util.isEmpty(pageModel.getList())
				&& pageNo <= pageModel.getTotalPage()) {
			
			updateRoleId4DiscussRecordList(pageModel.getList());
			
			pageNo++;
			pageModel = pageQueryTargetRecord(pageNo, pageSize);
		}
		System.out.println("----end to update----");
	}
	
	private PageModel<DiscussEntity> pageQueryTargetRecord(int pageNo, int pageSize) {
		PageModel<DiscussEntity> pageModel = discussService.pageAll(pageNo, pageSize);
		// Only fills in the page count when the service returned records but no count.
		if(!Util.isEmpty(pageModel) && pageModel.getTotalCount() > 0
				&& pageModel.getTotalPage() == 0) {
			// Ceiling division; for example 250 records at page size 100 give 2 + 1 = 3 pages.
			pageModel.setTotalPage(pageModel.getTotalCount() / pageModel.getPageSize() 
					+ (pageModel.getTotalCount() % pageModel.getPageSize() == 0 ? 0 : 1));
		}
		return pageModel;
	}
	
	public void updateRoleId4DiscussRecordList(List<DiscussEntity> list) {
		if(Util.isEmpty(list)) {
			return;
		}
		for(DiscussEntity entity : list) {
			updateDiscussRoleId(entity);
		}
	}
	
	public void updateDiscussRoleId(DiscussEntity entity) {
		if(Util.isEmpty(entity)) {
			return;
		}
		long roleId = userCacheService.getUserRoleId(entity.getUserId());
		// A cached role of zero or less is ignored, and an unchanged role causes no write.
		if(roleId > 0 && roleId != entity.getRoleId()) {
			entity.setRoleId(roleId);
			discussService.upsertByUnionUniqueIdx(entity);
			System.out.println("----修改角色成功：_id=" + entity.getId() + ";roleId=" + entity.getRoleId());
		}
	}
}
