/*
 * Serves six classroom statistics endpoints that all delegate to a single ClassroomService,
 * passing the bound form through and returning the service result as the response body. The path
 * prefix is shared with LearningAnalyzeController, so a new path here must not repeat one used
 * there, or Spring rejects the duplicate mapping at startup.
 */
package net.weltato.learning.analyze.controller;

import net.weltato.learning.analyze.params.ClassBaseForm;
import net.weltato.learning.analyze.params.ClassCompareForm;
import net.weltato.learning.analyze.params.ClassPersonForm;
import net.weltato.learning.analyze.params.ClassPersonTimeForm;
import net.weltato.learning.analyze.service.ClassroomService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("learning-analyze")
public class LearningClassroomController {
    @Autowired
    ClassroomService classroomService;

    /**
     * class-style, class-dimension and class-distribute share ClassBaseForm, so they accept the
     * same request parameters and differ only in the service method they call.
     */
    @ResponseBody
    @RequestMapping("class-style")
    public Object queryClassroomStyleStatis(ClassBaseForm classBaseForm){
        return classroomService.queryClassroomStyleStatis(classBaseForm);
    }

    @ResponseBody
    @RequestMapping("class-dimension")
    public Object queryClassroomDimensionStatis(ClassBaseForm classBaseForm){
        return classroomService.queryClassroomDimensionStatis(classBaseForm);
    }

    @ResponseBody
    @RequestMapping("class-compare")
    public Object queryCompareStatis(ClassCompareForm classCompareForm){
        return classroomService.queryCompareStatis(classCompareForm);
    }

    @ResponseBody
    @RequestMapping("class-distribute")
    public Object queryDistributeStatis(ClassBaseForm classBaseForm) {
        return classroomService.queryDistributeStatis(classBaseForm);
    }

    /**
     * Takes ClassPersonTimeForm although the parameter is named classStudentForm, while
     * student-dimension below takes ClassPersonForm.
     */
    @ResponseBody
    @RequestMapping("class-student-distribute")
    public Object queryClassStudentDistributeStatis(ClassPersonTimeForm classStudentForm) {
        return classroomService.queryClassStudentDistributeStatis(classStudentForm);
    }

    @ResponseBody
    @RequestMapping("student-dimension")
    public Object queryStudentDimensionStatis(ClassPersonForm classStudentForm){
        return classroomService.queryStudentDimensionStatis(classStudentForm);
    }
}
