/*
 * Routes six request paths under learning-analyze to three analysis services: grade, discussion
 * interaction and knowledge ability, with one class-level and one student-level handler per
 * service. Spring binds request parameters into the matching form object, and the handler passes
 * it straight to the service. The returned object is written as the response body, so any checking
 * of the form happens in the services.
 */
package net.weltato.learning.analyze.controller;

import net.weltato.learning.analyze.params.AbilityClassForm;
import net.weltato.learning.analyze.params.AbilityStudentForm;
import net.weltato.learning.analyze.params.DiscussClassForm;
import net.weltato.learning.analyze.params.DiscussStudentForm;
import net.weltato.learning.analyze.params.GradeClassForm;
import net.weltato.learning.analyze.params.GradeStudentForm;
import net.weltato.learning.analyze.service.DiscussService;
import net.weltato.learning.analyze.service.KnowledgeAbilityService;
import net.weltato.learning.analyze.service.WorkGradeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("learning-analyze")
public class LearningAnalyzeController {
    /**
     * Spring injects the services into these package-private fields; the controller keeps no state
     * beyond the three service references.
     */
    @Autowired
    WorkGradeService workGradeService;

    @Autowired
    KnowledgeAbilityService knowledgeAbilityService;

    @Autowired
    DiscussService discussService;

    /**
     * No HTTP method is given, so both GET and POST reach this handler. The form is filled from
     * query or form parameters by name rather than from a JSON body.
     */
    @ResponseBody
    @RequestMapping("grade-class")
    public Object gradeAnalyze4Class(GradeClassForm form) {
        return workGradeService.gradeAnalyze4Class(form);
    }

    @ResponseBody
    @RequestMapping("grade-student")
    public Object gradeAnalyze4Student(GradeStudentForm form) {
        return workGradeService.gradeAnalyze4Student(form);
    }

    @ResponseBody
    @RequestMapping("interactive-class")
    public Object interactive4Class(DiscussClassForm discussClassForm) {
        return discussService.interactive4Class(discussClassForm);
    }

    @ResponseBody
    @RequestMapping("interactive-student")
    public Object interactive4Student(DiscussStudentForm discussStudentForm) {
        return discussService.interactive4Student(discussStudentForm);
    }

    @ResponseBody
    @RequestMapping("ability-class")
    public Object ability4Class(AbilityClassForm abilityClassForm) {
        return knowledgeAbilityService.KnowledgeAbility4Class(abilityClassForm);
    }

    @ResponseBody
    @RequestMapping("ability-student")
    public Object ability4Student(AbilityStudentForm abilityStudentForm) {
        return knowledgeAbilityService.KnowledgeAbility4Student(abilityStudentForm);
    }
}
