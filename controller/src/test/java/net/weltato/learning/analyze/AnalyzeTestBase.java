/*
 * Gives each test class one Spring context on an in-process MongoDB and the Redis at
 * localhost:6379, and empties both before every test, then reloads the four import files so each
 * test starts from the same records. Subclasses send GET requests through call, which can pass a
 * user id in the X-User-Id header, and read refusals through error.
 */
package net.weltato.learning.analyze;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.InetSocketAddress;
import java.util.TimeZone;

import net.weltato.learning.analyze.service.FileImportService;

import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.util.NestedServletException;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import redis.clients.jedis.Jedis;

/**
 * The program as started, against MongoDB served in-process and the real Redis, with the import
 * files of src/test/resources/import stored before each test.
 */
@SpringBootTest(properties = "user-center.data-file=classpath:user-center-test.json")
@AutoConfigureMockMvc
abstract class AnalyzeTestBase {

    /**
     * Bound once when the class loads, on the port bind() picked; the URI registered below reads
     * that port, so the server has to exist before the Spring context starts.
     */
    static final InetSocketAddress MONGO = new MongoServer(new MemoryBackend()).bind();

    static {
        // Set in a static block so it holds before the context starts and before any date is
        // parsed or formatted; the times the tests expect, such as 09:10:00, are then read and
        // written in UTC, not in the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        // Points Spring Data at the in-memory server and a database named test, in place of any
        // configured URI.
        registry.add("spring.data.mongodb.uri", () -> "mongodb://localhost:" + MONGO.getPort() + "/test");
    }

    /**
     * Starts with & because it is appended after other query parameters.
     */
    static final String TIME = "&beginTime=2019-03-01&endTime=2019-04-30";

    @Autowired
    MockMvc mvc;

    @Autowired
    MongoTemplate mgt;

    @Autowired
    FileImportService fileImportService;

    @BeforeEach
    void importFiles() throws Exception {
        // Redis keeps its keys between tests, so it is flushed here; without this, a name cached
        // or overwritten by one test would be read by the next.
        try (Jedis jedis = new Jedis("localhost", 6379)) {
            jedis.flushDB();
        }
        // Deletes the documents but keeps each collection and its indexes, which the duplicate-key
        // test needs.
        mgt.getCollectionNames().forEach(name -> mgt.getCollection(name).deleteMany(new Document()));
        // The counts asserted in the tests assume exactly these four files, each imported once.
        fileImportService.importDiscuss("src/test/resources/import/discuss.json");
        fileImportService.importWorkGrade("src/test/resources/import/grade.json");
        fileImportService.importKnowledgeAbility("src/test/resources/import/ability.json");
        fileImportService.importClassroom("src/test/resources/import/classroom.json");
    }

    /** Calls as the signed-in user, where one is given. */
    ResultActions call(String url, String... userId) throws Exception {
        MockHttpServletRequestBuilder request = get(url);
        if (userId.length > 0)
            request.header("X-User-Id", userId[0]);
        // Any status other than 200 fails the test here, so callers only add checks on the body.
        return mvc.perform(request).andExpect(status().isOk());
    }

    /** The message of the check that refuses the call. */
    String error(String url) {
        // MockMvc wraps an exception thrown in the handler in NestedServletException; its cause
        // carries the check's message.
        return assertThrows(NestedServletException.class, () -> mvc.perform(get(url))).getCause().getMessage();
    }
}
