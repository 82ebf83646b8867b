package com.raldevo.intellij.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever.PostRetrieveAction;
import com.raldevo.intellij.builder.retrieve.ForceComMetadataRetriever;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetType;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.standin.salesforce.SalesforceOrgStandIn;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Deploy, retrieve and delete-from-server through the plug-in's builder, for a module whose RaldeVo facet names a connection to the org stand-in. */
class BuildJobsTest {
    private static final String SOURCE = "public class Builder {\n    public Integer size() { return 1; }\n}\n";
    private SalesforceOrgStandIn org;
    private ForceComBuilder builder;
    private Module module;
    private VirtualFile classFile;

    @BeforeEach
    void setUp(@TempDir Path folder) throws Exception {
        org = SalesforceOrgStandIn.start(0, "build@standin.test:secret:TOKEN");
        System.setProperty("idea.config.path", Files.createTempDirectory("raldevo-config").toString()); // background cache writes may outlive the test
        ApplicationManager.setApplication(new ApplicationImpl());
        Files.writeString(folder.resolve("jobs.iml"), "<module type=\"JAVA_MODULE\"><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\">"
                + "<sourceFolder url=\"file://$MODULE_DIR$/src\" isTestSource=\"false\"/></content></component></module>");
        Path cls = Files.createDirectories(folder.resolve("src/classes")).resolve("Builder.cls");
        Files.writeString(cls, SOURCE);
        Files.writeString(folder.resolve("src/classes/Builder.cls-meta.xml"), "<ApexClass xmlns=\"http://soap.sforce.com/2006/04/metadata\"><apiVersion>60.0</apiVersion><status>Active</status></ApexClass>");
        RaldeVoConnectionConfig config = new RaldeVoConnectionConfig("build");
        config.setUsername("build@standin.test");
        config.setLoginUrl(org.url());
        config.storePassword("secret");
        config.storeSecurityToken("TOKEN");
        ProjectImpl project = new ProjectImpl(folder.toFile());
        module = ModuleManager.getInstance(project).getModules()[0];
        RaldeVoFacetType type = new RaldeVoFacetType();
        RaldeVoFacetConfiguration facetConfig = type.createDefaultConfiguration();
        facetConfig.getState().setConnectionName("build");
        facetConfig.getState().setModuleContents(new ModuleContents());
        facetConfig.getState().getModuleContents().setContentSelectionType(ModuleContents.ContentSelectionType.LOCAL_FILES);
        ModifiableFacetModel facets = FacetManager.getInstance(module).createModifiableModel();
        facets.addFacet(type.createFacet(module, "RaldeVo", facetConfig, null));
        facets.commit();
        builder = new ForceComBuilder(project, RaldeVoConnection.forConnectionConfig(project, config));
        classFile = VfsUtil.findFileByIoFile(cls.toFile(), true);
    }

    @AfterEach
    void stopOrg() {
        org.stop();
    }

    private List<String> apexClasses() {
        ListMetadataQuery query = new ListMetadataQuery();
        query.setType("ApexClass");
        List<FileProperties> files = builder.runWithClient(() -> builder.getMetadataApi().listMetadata(List.of(query), 60.0));
        return files.stream().map(FileProperties::getFullName).collect(Collectors.toList());
    }

    private void deploy() {
        Map<VirtualFile, Document> documents = new HashMap<>();
        documents.put(classFile, FileDocumentManager.getInstance().getDocument(classFile));
        builder.getMetadataApiDeployer().deploy(module, List.of(builder.getBuildSelection(module, classFile)), documents, new DeploymentOptions(), false, false, true);
    }

    @Test
    void deployedClassIsHeldByTheOrg() {
        deploy();
        assertEquals(List.of("Builder"), apexClasses());
    }

    @Test
    void retrieveWritesTheOrgsClassIntoTheModule() throws Exception {
        deploy();
        VfsUtil.saveText(classFile, "");
        new ForceComMetadataRetriever(builder).retrieve(module, BuildScope.CUSTOM, List.of(builder.getBuildSelection(module, classFile)), null, PostRetrieveAction.POPULATE, false, false, null);
        assertEquals(SOURCE, VfsUtil.loadText(classFile));
    }

    @Test
    void deletedClassIsNoLongerListed() {
        deploy();
        assertTrue(apexClasses().contains("Builder"));
        builder.deleteFromServer(module, null, List.of(builder.getBuildSelection(module, classFile)));
        assertFalse(apexClasses().contains("Builder"));
    }
}
