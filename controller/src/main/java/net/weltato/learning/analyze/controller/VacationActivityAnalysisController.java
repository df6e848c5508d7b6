/*
 * Maps five vacation activity analysis endpoints under vacation-analyze onto
 * VacationActivityAnalysisService, one service method per path. Each result is returned directly
 * as the response body without further processing.
 */
package net.weltato.learning.analyze.controller;

import net.weltato.learning.analyze.params.ClassSocialConnectionsForm;
import net.weltato.learning.analyze.params.SocialConnectionsForm;
import net.weltato.learning.analyze.service.VacationActivityAnalysisService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("vacation-analyze")
public class VacationActivityAnalysisController {
    @Autowired
    VacationActivityAnalysisService vacationActivityAnalysisService;

    /**
     * Only this endpoint binds ClassSocialConnectionsForm; the other four bind
     * SocialConnectionsForm, so their accepted request parameters may differ even though the Java
     * parameter names match.
     */
    @ResponseBody
    @RequestMapping("social-connections")
    public Object socialConnections(ClassSocialConnectionsForm socialConnectionsForm){
        return vacationActivityAnalysisService.socialConnections(socialConnectionsForm);
    }

    @ResponseBody
    @RequestMapping("participation-activities")
    public Object participationActivities(SocialConnectionsForm socialConnectionsForm){
        return vacationActivityAnalysisService.participationActivities(socialConnectionsForm);
    }

    @ResponseBody
    @RequestMapping("participation-opus")
    public Object participationOpus(SocialConnectionsForm socialConnectionsForm){
        return vacationActivityAnalysisService.participationOpus(socialConnectionsForm);
    }

    /**
     * opus-month and opus-time take the same form type as the two participation endpoints, so a
     * client can send one parameter set to all four.
     */
    @ResponseBody
    @RequestMapping("opus-month")
    public Object opusMonth(SocialConnectionsForm socialConnectionsForm){
        return vacationActivityAnalysisService.opusMonth(socialConnectionsForm);
    }

    @ResponseBody
    @RequestMapping("opus-time")
    public Object opusTime(SocialConnectionsForm socialConnectionsForm){
        return vacationActivityAnalysisService.opusTime(socialConnectionsForm);
    }
}
