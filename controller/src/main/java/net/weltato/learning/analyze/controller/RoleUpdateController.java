/*
 * Exposes one endpoint that triggers a role id update across discussion records through
 * RoleUpdateService.
 */
package net.weltato.learning.analyze.controller;

import net.weltato.learning.analyze.service.RoleUpdateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("hdtl-data")
public class RoleUpdateController {

    @Autowired
    RoleUpdateService roleUpdateService;

    @RequestMapping("update-role")
    @ResponseBody
    public Object updateRole() {
        // The fixed reply is sent only after the update returns; an exception from the service
        // skips it.
        roleUpdateService.updateRoleId4DiscussRecord();
        return "finish";
    }
}
