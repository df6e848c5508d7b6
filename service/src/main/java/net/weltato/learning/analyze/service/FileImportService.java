/*
 * Loads JSON export files from disk and passes the parsed rows to the matching entity service's
 * batchSave. Each import method first checks the path with checkFile, then reads the whole file
 * into one string. Work grades, knowledge abilities and discussions share getEntity, which expects
 * an object whose "RECORDS" key holds a list of rows. Classroom statistics use a separate reader
 * that expects a top-level array and rewrites NaN first.
 */
package net.weltato.learning.analyze.service;

import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.weltato.learning.analyze.entity.ClassroomStatisEntity;
import net.weltato.learning.analyze.entity.DiscussEntity;
import net.weltato.learning.analyze.entity.KnowledgeAbilityEntity;
import net.weltato.learning.analyze.entity.WorkGradeEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileImportService {
    @Autowired
    WorkGradeService            workGradeService;
    @Autowired
    KnowledgeAbilityService     knowledgeAbilityService;
    @Autowired
    DiscussService              discussService;
    @Autowired
    ClassroomService            classroomService;

    public void importWorkGrade(String filePath) throws IOException{
        List<WorkGradeEntity> list = this.getEntity(filePath,WorkGradeEntity.class);
        // When no rows were parsed, batchSave is skipped, so an empty row list finishes without
        // writing anything.
        if(!Util.isEmpty(list))
            this.workGradeService.batchSave(list);
    }
    public void importKnowledgeAbility(String filePath)throws IOException{
        List<KnowledgeAbilityEntity> list = this.getEntity(filePath,KnowledgeAbilityEntity.class);
        if(!Util.isEmpty(list))
            this.knowledgeAbilityService.batchSave(list);
    }
    public void importDiscuss(String filePath)throws IOException{
        List<DiscussEntity> list = this.getEntity(filePath,DiscussEntity.class);
        if(!Util.isEmpty(list))
            this.discussService.batchSave(list);

    }
    public void importClassroom(String filePath)throws IOException{
        List<ClassroomStatisEntity> list = this.getClassroomStatisEntityEntity(filePath);
        if(!Util.isEmpty(list)){
            this.classroomService.batchSave(list);
        }
    }

    /**
     * 检测文件，不过过程中发生问题，直接抛出异常
     * 返回文件
     */
    private File checkFile(String filePath){
        // Both checks run before any reader opens, so a directory path is rejected here rather
        // than failing inside FileReader.
        if(Util.isEmpty(filePath)){
            ExceptionUtil.pEx("请传递json文件的路径");
        }
        File file = new File(filePath);
        if(!file.exists()|| !file.isFile()){
            ExceptionUtil.pEx("json文件不存在");
        }
        return file;
    }

    private <T> List<T> getEntity(String filePath,Class<T> clazz)throws IOException{
        File file = this.checkFile(filePath);
        List<T> result = new ArrayList<>();
        FileReader reader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(reader);
        try {
            Stream<String> lines = bufferedReader.lines();
            if(!Util.isEmpty(lines)){
                StringBuffer content = new StringBuffer();
                lines.forEach((String str)->{
                    // Lines are joined with no separator, so line breaks vanish; whitespace
                    // between JSON tokens does not matter, so the parser sees the same structure.
                    content.append(str);
                });
                Map<String,Object> contentAll = JsonUtil.fromJson(content.toString(),HashMap.class);
                // Each row map is written back to JSON and parsed as clazz, which lets JsonUtil
                // bind field names to the entity. For example, {"RECORDS":[{"a":"1"}]} yields one
                // entity built from {"a":"1"}.
                List<Map<String,String>> records = (List<Map<String,String>>)contentAll.get("RECORDS");
                if(!Util.isEmpty(records)){
                    for(Map<String,String> map:records){
                        T t = JsonUtil.fromJson(JsonUtil.toJson(map),clazz);
                        result.add(t);
                    }
                }
            }
        } finally {
            // Closing the BufferedReader also closes the FileReader beneath it, so the second
            // close has no effect under the Closeable contract.
            bufferedReader.close();
            reader.close();
        }
        bufferedReader = null;
        reader = null;
        return result;
    }

    private <T> List<T> getClassroomStatisEntityEntity(String filePath)throws IOException{
        File file = this.checkFile(filePath);
        List<T> result = new ArrayList<>();
        FileReader reader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(reader);
        try {
            Stream<String> lines = bufferedReader.lines();
            if(!Util.isEmpty(lines)){
                StringBuffer content = new StringBuffer();
                lines.forEach((String str)->{
                    // Every occurrence of the text NaN is replaced, so "rate":NaN becomes
                    // "rate":0, which the JSON parser accepts.
                    content.append(str.replace("NaN","0"));
                });
                // The whole content is parsed directly as a list of ClassroomStatisEntity, so the
                // file's root must be an array, not a RECORDS object.
                result = JsonUtil.fromJsonAsList(ClassroomStatisEntity.class,content.toString());
            }
        } finally {
            bufferedReader.close();
            reader.close();
        }
        bufferedReader = null;
        reader = null;
        return result;
    }
}
