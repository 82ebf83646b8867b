/*
 * Runs ForceComApiClient against a Salesforce org that is started once before all tests and
 * stopped after them, with each test building a client whose login URL is that org's URL. The
 * tests cover three flows: logging in and querying the one User with the shared username,
 * deploying a zipped Apex class and retrieving it back under the "unpackaged/" prefix with the
 * same source, and a wrong password that testLogin reports as an unsuccessful LoginFault starting
 * with INVALID_LOGIN.
 */
package com.raldevo.intellij.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.standin.salesforce.SalesforceOrgStandIn;
import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.DeployOptions;
import com.sforce.soap.metadata.DeployResult;
import com.sforce.soap.metadata.DeployStatus;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.RetrieveRequest;
import com.sforce.soap.metadata.RetrieveResult;
import com.sforce.soap.partner.LoginFault;
import com.sforce.soap.partner.QueryResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The plug-in's own API client against the Salesforce org stand-in (a connection whose login URL is the stand-in). */
class ForceComApiClientTest {
    private static final String USERNAME = "admin@standin.test";
    private static SalesforceOrgStandIn org;

    @BeforeAll
    static void startOrg() throws IOException {
        org = SalesforceOrgStandIn.start(0, USERNAME + ":secret:TOKEN");
    }

    @AfterAll
    static void stopOrg() {
        org.stop();
    }

    private static ForceComApiClient client(String connectionName, String password) {
        RaldeVoConnectionConfig config = new RaldeVoConnectionConfig(connectionName);
        config.setUsername(USERNAME);
        config.setLoginUrl(org.url());
        config.storePassword(password);
        config.storeSecurityToken("TOKEN");
        return new ForceComApiClient(config);
    }

    @Test
    void logsInAndQueries() {
        ForceComApiClient client = client("query", "secret");
        client.login();
        assertTrue(client.getPartnerServerUrl().startsWith(org.url() + "/services/Soap/u/"));
        QueryResult result = client.runWithClient(() -> client.getPartnerApi().query("SELECT Id, Username FROM User WHERE Username = '" + USERNAME + "'"));
        assertEquals(1, result.getSize());
        assertTrue(result.getRecords().get(0).getId().startsWith("005"));
    }

    @Test
    void retrieveGivesBackDeployedSource() throws Exception {
        ForceComApiClient client = client("deploy", "secret");
        String source = "public class Greeter {\n    public String greet() { return 'hello'; }\n}\n";
        Map<String, String> files = new HashMap<>();
        files.put("package.xml", "<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\"><types><members>Greeter</members><name>ApexClass</name></types><version>60.0</version></Package>");
        files.put("classes/Greeter.cls", source);
        files.put("classes/Greeter.cls-meta.xml", "<ApexClass xmlns=\"http://soap.sforce.com/2006/04/metadata\"><apiVersion>60.0</apiVersion><status>Active</status></ApexClass>");
        DeployOptions options = new DeployOptions();
        options.setSinglePackage(true);
        options.setRollbackOnError(true);
        AsyncResult deploy = client.runWithClient(() -> client.getMetadataApi().deploy(zip(files), options));
        DeployResult deployResult = client.runWithClient(() -> client.getMetadataApi().checkDeployStatus(deploy.getId(), true));
        assertTrue(deployResult.isDone());
        assertEquals(DeployStatus.SUCCEEDED, deployResult.getStatus());
        assertEquals(1, deployResult.getNumberComponentsDeployed());

        com.sforce.soap.metadata.Package unpackaged = new com.sforce.soap.metadata.Package();
        PackageTypeMembers members = new PackageTypeMembers();
        members.setName("ApexClass");
        members.getMembers().add("Greeter");
        unpackaged.getTypes().add(members);
        RetrieveRequest request = new RetrieveRequest();
        request.setApiVersion(60.0);
        request.setUnpackaged(unpackaged);
        AsyncResult retrieve = client.runWithClient(() -> client.getMetadataApi().retrieve(request));
        RetrieveResult retrieveResult = client.runWithClient(() -> client.getMetadataApi().checkRetrieveStatus(retrieve.getId(), true));
        assertTrue(retrieveResult.isDone());
        assertEquals(source, unzip(retrieveResult.getZipFile()).get("unpackaged/classes/Greeter.cls"));
    }

    @Test
    void wrongPasswordFailsAsInvalidLogin() {
        ExtendedLoginResult result = client("wrong", "not-the-password").testLogin();
        assertFalse(result.successful);
        assertInstanceOf(LoginFault.class, result.exception);
        assertTrue(result.exception.getMessage().startsWith("INVALID_LOGIN"), result.exception.getMessage());
    }

    private static byte[] zip(Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> unzip(byte[] zip) throws IOException {
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                files.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return files;
    }
}
