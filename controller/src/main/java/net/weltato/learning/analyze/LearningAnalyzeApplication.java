package net.weltato.learning.analyze;

import java.util.List;

import net.weltato.learning.analyze.convert.StringToDateConverter;
import net.weltato.learning.analyze.service.FileImportService;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Starts the controllers of the controller part, the services of the analyze part and the
 * imports of the service part.
 */
@SpringBootApplication
public class LearningAnalyzeApplication implements WebMvcConfigurer {

    public static void main(String[] args) {
        SpringApplication.run(LearningAnalyzeApplication.class, args);
    }

    @Override
    public void addFormatters(FormatterRegistry registry) {
        registry.addConverter(new StringToDateConverter());
    }

    /**
     * Runs the imports named in the program arguments, each a method of FileImportService and a file
     * path: importDiscuss discuss.json importClassroom classroom.json
     */
    @Bean
    public ApplicationRunner fileImport(FileImportService fileImportService) {
        return args -> {
            List<String> imports = args.getNonOptionArgs();
            for (int i = 0; i + 1 < imports.size(); i += 2) {
                FileImportService.class.getMethod(imports.get(i), String.class).invoke(fileImportService, imports.get(i + 1));
            }
        };
    }
}
