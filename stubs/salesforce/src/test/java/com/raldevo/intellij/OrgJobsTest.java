package com.raldevo.intellij;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.QueryResultProcessorAdapter;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.client.ToolingRestQueryResultProcessor;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.metadata.configCache.DescribeMetadataResultCache;
import com.raldevo.intellij.metadata.configCache.FilePropertiesCache;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.standin.salesforce.SalesforceOrgStandIn;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.SObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs that talk to the org (Apex logs, Tooling queries, metadata listing), through the plug-in's own code, against the org stand-in. */
class OrgJobsTest {
    /** More records than one query batch (2000) holds. */
    private static final int DEBUG_LEVELS = 2001;
    private static SalesforceOrgStandIn org;
    private static RaldeVoConnectionConfig config;
    private static ForceComApiClient client;

    @BeforeAll
    static void startOrg() throws Exception {
        org = SalesforceOrgStandIn.start(0, "jobs@standin.test:secret:TOKEN");
        config = new RaldeVoConnectionConfig("jobs");
        config.setUsername("jobs@standin.test");
        config.setLoginUrl(org.url());
        config.storePassword("secret");
        config.storeSecurityToken("TOKEN");
        client = new ForceComApiClient(config);
        client.login();
        List<SObject> levels = new ArrayList<>();
        for (int i = 0; i < DEBUG_LEVELS; i++) {
            DebugLevel level = new DebugLevel();
            level.setDeveloperName("Batch" + i);
            levels.add(level);
        }
        client.runWithClient(() -> client.getToolingApi().create(levels));
    }

    @AfterAll
    static void stopOrg() {
        org.stop();
    }

    /** Stores a Tooling record over REST and answers its id. */
    private static String create(String type, String json) throws Exception {
        HttpPost post = new HttpPost(new URL(new URL(client.getToolingServerUrl()), "/services/data/v60.0/tooling/sobjects/" + type).toURI());
        post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        return JsonParser.parseString(EntityUtils.toString(client.runWithClient(post).getEntity())).getAsJsonObject().get("id").getAsString();
    }

    private static List<String> names(BiConsumer<String, QueryResultProcessorAdapter<DebugLevel>> processor, int[] total) {
        List<String> names = new ArrayList<>();
        processor.accept("SELECT Id, DeveloperName FROM DebugLevel WHERE DeveloperName LIKE 'Batch%'", new QueryResultProcessorAdapter<>() {
            @Override public void processSize(int count) { total[0] = count; }
            @Override public void processItem(DebugLevel item) { names.add(item.getDeveloperName()); }
        });
        return names;
    }

    @Test
    void apexLogBodyIsFetchedOverRest() throws Exception {
        String body = "60.0 APEX_CODE,DEBUG\n12:00:00.0 (1)|USER_DEBUG|[1]|DEBUG|hello\n";
        String id = create("ApexLog", "{\"Operation\":\"/apex/Greeter\",\"Status\":\"Success\",\"Body\":\"" + body.replace("\n", "\\n") + "\"}");
        assertEquals(body, ApexLogUtil.getApexLogBody(client, id));
    }

    @Test
    void traceFlagIsSetUpForTheUser() {
        ApexLogUtil.createTraceFlag(null, client, Map.of(LogCategory.DB, ApexLogLevel.FINEST));
        DebugLevel level = ApexLogUtil.queryDebugLevel(client);
        assertEquals(ApexLogLevel.FINEST, level.getDatabase());
        assertEquals(ApexLogLevel.DEBUG, level.getApexCode());
        assertTrue(ApexLogUtil.queryTraceFlag(client).getExpirationDate().toGregorianCalendar().getTime().after(new Date()));
    }

    @Test
    void toolingQueryPagesThroughQueryMore() {
        int[] total = {-1};
        List<String> names = names(new ToolingQueryResultProcessor(client)::process, total);
        assertEquals(DEBUG_LEVELS, total[0]);
        assertEquals(DEBUG_LEVELS, names.size());
        assertEquals("Batch2000", names.get(DEBUG_LEVELS - 1));
    }

    @Test
    void toolingRestQueryFollowsNextRecordsUrl() {
        int[] total = {-1};
        List<String> names = names(new ToolingRestQueryResultProcessor(client)::process, total);
        assertEquals(DEBUG_LEVELS, total[0]);
        assertEquals(DEBUG_LEVELS, names.stream().distinct().count());
        assertEquals("Batch2000", names.get(DEBUG_LEVELS - 1));
    }

    @Test
    void metadataIsDescribedAndListed() throws Exception {
        create("ApexClass", "{\"Name\":\"Lister\",\"Body\":\"public class Lister { }\"}");
        List<FileProperties> files = FilePropertiesCache.INSTANCE.getMutableAllFilePropertiesNoCache(null, null, config,
                DescribeMetadataResultCache.INSTANCE.computeValue(null, null, config, null, true).getMetadataObjects(), null);
        assertTrue(files.stream().map(f -> f.getType() + ":" + f.getFullName() + ":" + f.getFileName()).collect(Collectors.toList())
                .contains("ApexClass:Lister:classes/Lister.cls"), files.toString());
    }

    @Test
    void malformedQueryFaultReachesCaller() {
        int[] total = {-1};
        SOAPFaultException fault = assertThrows(SOAPFaultException.class,
                () -> new ToolingQueryResultProcessor(client).process("SELECT Id FROM DebugLevel WHERE", new QueryResultProcessorAdapter<DebugLevel>() {
                    @Override public void processSize(int count) { total[0] = count; }
                }));
        assertTrue(fault.getMessage().startsWith("MALFORMED_QUERY: "), fault.getMessage());
        assertEquals("MALFORMED_QUERY", fault.getFault().getFaultCodeAsName().getLocalName());
        assertEquals(-1, total[0]);
    }
}
