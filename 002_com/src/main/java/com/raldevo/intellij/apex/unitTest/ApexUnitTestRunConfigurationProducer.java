/*
 * Builds Apex unit test run configurations from what the user has selected in an editor or the
 * project view. The platform clones a template and calls setupConfigurationFromContext to decide
 * whether the context applies and to name the configuration. createConfigurationFromContext lets
 * the superclass run that setup, then fills in the connection and the module/test-class and
 * class/method maps. The fill depends on the context: a test method, a test class, the project
 * base directory, or another directory. isConfigurationFromContext rebuilds a configuration from
 * the same context and compares key fields to recognise an existing one. While the product license
 * is disabled, all three entry points produce nothing.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunConfigurationProducer extends LazyRunConfigurationProducer<ApexUnitTestRunConfiguration> {
    private static final Logger LOG = Logger.getInstance(ApexUnitTestRunConfigurationProducer.class);

    @NotNull
    @Override
    public ConfigurationFactory getConfigurationFactory() {
        // A new factory is built on every call, wrapping the type instance registered through the
        // configuration type extension point.
        return new ApexUnitTestRunConfigurationFactory(ApexUnitTestRunConfigurationType.getInstance());
    }

    /**
     * Resolves the context element to a single runnable test. If the enclosing declaration is a
     * method, it is returned only when the test framework marks it as a test method. A non-test
     * method yields null and does not fall back to its containing class. For any other context,
     * the class found by ApexUnitTestFinder is returned only when it is a test class. Null tells
     * both callers to try the directory paths instead.
     */
    @Nullable
    private ApexDeclaration getTestDeclaration(@NotNull final PsiElement contextElement) {
        ApexDeclaration declaration = IcPsiUtil.getParentOfType(contextElement, ApexDeclaration.class, false);

        if (declaration instanceof ApexMethodDeclaration) {
            if (new ApexUnitTestFramework().isTestMethod((ApexMethodDeclaration) declaration)) {
                return declaration;
            }
        } else {
            ApexClassDeclaration classDeclaration = ApexUnitTestFinder.getClassDeclaration(contextElement);

            if ((classDeclaration != null) && classDeclaration.isTestClass()) {
                return classDeclaration;
            }
        }

        return null;
    }

    /**
     * Returning true lets the platform offer the configuration; false means this producer offers
     * nothing for the context. The cases are tried in order. First, a test method or class.
     * Second, the project base directory, when exactly one module has the facet and a connection
     * resolves for it. Third, any directory with at least one test class somewhere beneath it. The
     * base directory falls through to the third case when the second fails.
     */
    @Override
    protected boolean setupConfigurationFromContext(
            @NotNull final ApexUnitTestRunConfiguration unitTestRunConfiguration,
            @NotNull final ConfigurationContext configurationContext,
            @NotNull final Ref<PsiElement> ref
    ) {
        /* We don't support unit tests without a product license */
        if (LicenseValidator.isProductDisabled()) {
            // With the product disabled, no context configuration is produced, so no Apex test run
            // actions are offered from the selection.
            return false;
        }

        PsiElement contextElement = ref.get();

        ApexDeclaration testDeclaration = getTestDeclaration(contextElement);

        if (testDeclaration != null) {
            // The full name of the method or class becomes the configuration name, which
            // isConfigurationFromContext later compares.
            unitTestRunConfiguration.setName(testDeclaration.getFullName());

            if (LOG.isDebugEnabled()) {
                LOG.debug("Set the unit test context configuration name to " + unitTestRunConfiguration.getName() + ".");
            }

            return true;
        } else if (contextElement instanceof PsiDirectory) {
            VirtualFile directory = IcPsiUtil.getVirtualFile(contextElement);

            if (directory != null) {
                final Project project = contextElement.getProject();
                final VirtualFile projectBaseDir = IcProjectUtil.getBaseDir(project);

                // Only the project base directory itself, not a subdirectory of it, takes the
                // all-tests path.
                if (Objects.equals(projectBaseDir, directory)) {
                    final Map<Module, RaldeVoModuleFacetState> moduleToFacetState =
                            RaldeVoModuleFacetState.getAll(project);

                    // The all-tests path needs exactly one module with the facet; with zero or
                    // several, control falls through to the directory scan below.
                    if (moduleToFacetState.size() == 1) {
                        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(
                                ContainerUtil.getFirstItem(moduleToFacetState.keySet())
                        );

                        // Without a connection for that single module, control also falls through
                        // to the directory scan.
                        if (connection != null) {
                            ApexUnitTestRunConfiguration testAll = null;
                            RunManager runManager = RunManager.getInstance(project);
                            List<RunConfiguration> runConfigurations = runManager.getConfigurationsList(
                                    ApexUnitTestRunConfigurationType.getInstance()
                            );

                            // Searches existing configurations of this type and reuses only the
                            // first one flagged as all-tests.
                            for (RunConfiguration runConfiguration : runConfigurations) {
                                if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                                    ApexUnitTestRunConfiguration utrc =
                                            (ApexUnitTestRunConfiguration) runConfiguration;

                                    if (utrc.isAllTests()) {
                                        testAll = utrc;
                                        break;
                                    }
                                }
                            }

                            // If the 'All Tests' unit test configuration already exists, copy its settings into the
                            // context configuration that we're about to set up.
                            if (testAll != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Found the existing 'All Tests' unit test configuration.");
                                }

                                // Copies the stored all-tests configuration's name, connection and
                                // every log level into the context configuration. The name and the
                                // all-tests flag are among the fields isConfigurationFromContext
                                // compares.
                                unitTestRunConfiguration.setName(testAll.getName());
                                unitTestRunConfiguration.setAllTests(testAll.isAllTests());
                                unitTestRunConfiguration.setConnectionName(testAll.getConnectionName());
                                unitTestRunConfiguration.setConnectionType(testAll.getConnectionType());
                                unitTestRunConfiguration.setLogLevelsInitialized(testAll.isLogLevelsInitialized());
                                unitTestRunConfiguration.setApexLogLevel(testAll.getApexLogLevel());
                                unitTestRunConfiguration.setCalloutsLogLevel(testAll.getCalloutsLogLevel());
                                unitTestRunConfiguration.setDatabaseLogLevel(testAll.getDatabaseLogLevel());
                                unitTestRunConfiguration.setNbaLogLevel(testAll.getNbaLogLevel());
                                unitTestRunConfiguration.setProfilingLogLevel(testAll.getProfilingLogLevel());
                                unitTestRunConfiguration.setValidationLogLevel(testAll.getValidationLogLevel());
                                unitTestRunConfiguration.setVisualforceLogLevel(testAll.getVisualforceLogLevel());
                                unitTestRunConfiguration.setWaveLogLevel(testAll.getWaveLogLevel());
                                unitTestRunConfiguration.setWorkflowLogLevel(testAll.getWorkflowLogLevel());
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Adding an 'All Tests' unit test configuration.");
                                }

                                // With no stored all-tests configuration, a new one named 'All
                                // Tests' is flagged as a context configuration.
                                // createConfigurationFromContext later uses that flag to make it
                                // permanent.
                                unitTestRunConfiguration.setName(ApexUnitTestRunConfigurationType.ALL_TESTS_RUN_CONFIG_NAME);
                                unitTestRunConfiguration.setAllTests(true);
                                unitTestRunConfiguration.setContextConfiguration(true);
                            }

                            return true;
                        }
                    }
                }

                // Reached for any other directory, and for the base directory when the all-tests
                // conditions above fail.
                final Ref<VirtualFile> firstFile = Ref.create();

                // Find the first test class file under the directory.
                VfsUtil.processFilesRecursively(directory, virtualFile -> {
                    // Once a file has been found the check short-circuits, and returning false
                    // from the processor also stops the recursive walk.
                    if (firstFile.isNull() && ApexClassFileType.isInstance(virtualFile)) {
                        // The PSI lookup is wrapped in a read action, which the platform requires
                        // for reading PSI.
                        PsiFile psiFile = ApplicationManager.getApplication().runReadAction(
                                (Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(virtualFile)
                        );

                        if (psiFile instanceof ApexClassFile) {
                            // Only the file's top-level declaration is checked, so a file counts
                            // when its outer class is a test class.
                            ApexDeclaration declaration = ((ApexClassFile) psiFile).getTopLevelDeclaration();

                            if (declaration instanceof ApexClassDeclaration) {
                                if (((ApexClassDeclaration) declaration).isTestClass()) {
                                    firstFile.set(virtualFile);

                                    return false;
                                }
                            }
                        }
                    }

                    return true;
                });

                // A directory with no test class anywhere beneath it yields false, so no
                // configuration is offered for it.
                final VirtualFile rootFile = firstFile.get();

                if (rootFile != null) {
                    unitTestRunConfiguration.setName(getDirectoryConfigurationName(contextElement, directory));

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Set the unit test context configuration name to " + unitTestRunConfiguration.getName() + ".");
                    }

                    return true;
                }
            }
        }

        // Reached by non-directory elements that are not test declarations, and by directories
        // whose virtual file is null.
        return false;
    }

    /**
     * Adds what setup alone does not set: the connection, the target maps and, for a new all-tests
     * configuration, persistence. Returns null when the license is disabled or when setup rejected
     * the context.
     */
    @Nullable
    @Override
    public ConfigurationFromContext createConfigurationFromContext(@NotNull ConfigurationContext context) {
        /* We don't support unit tests without a product license */
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        ConfigurationFromContext configurationFromContext = super.createConfigurationFromContext(context);

        if (configurationFromContext != null) {
            // The PSI location is resolved again here because the superclass returns only the
            // configuration, not the declaration found during setup.
            PsiElement contextElement = context.getPsiLocation();

            final ApexDeclaration testDeclaration = getTestDeclaration(contextElement);

            if (testDeclaration != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Creating a unit test context configuration for test " +
                            testDeclaration.getDeclarationTypeName() + " " + testDeclaration.getFullName() + ".");
                }

                RunConfiguration runConfiguration = configurationFromContext.getConfiguration();

                if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                    ApexUnitTestRunConfiguration unitTestRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;

                    // Set up a unit test configuration for a single test.
                    unitTestRunConfiguration.setName(testDeclaration.getFullName());
                    // The context flag marks a configuration narrowed to one test, and all-tests
                    // is forced off in case the template had it set.
                    unitTestRunConfiguration.setContextConfiguration(true);
                    unitTestRunConfiguration.setAllTests(false);

                    // Wipe out the inherited log levels.
                    unitTestRunConfiguration.setLogLevelsInitialized(false);

                    // If the declaration is a method declaration, we want to make sure the modules and test classes
                    // properties are set up. If it's a class declaration we want to make sure the modules property is
                    // set up.

                    ApexMethodDeclaration methodDeclaration = null;
                    ApexClassDeclaration classDeclaration = null;

                    if (testDeclaration instanceof ApexMethodDeclaration) {
                        methodDeclaration = (ApexMethodDeclaration) testDeclaration;

                        // For a method, both map entries are keyed by its containing class.
                        classDeclaration = (ApexClassDeclaration) methodDeclaration.getContainingTypeDeclaration();
                    } else if (testDeclaration instanceof ApexClassDeclaration) {
                        classDeclaration = (ApexClassDeclaration) testDeclaration;
                    }

                    if (classDeclaration != null) {
                        // If there is no module, or the module has no facet, the connection and
                        // maps stay as inherited from the template.
                        Module testClassModule = IcPsiUtil.findModuleForPsiElement(classDeclaration);

                        if (testClassModule != null) {
                            RaldeVoModuleFacetState facet = RaldeVoModuleFacetState.get(testClassModule);

                            if (facet != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module: " + testClassModule.getName());
                                    LOG.debug("  Connection: " + facet.getConnectionName() + "/" + facet.getConnectionType());
                                }

                                unitTestRunConfiguration.setConnectionName(facet.getConnectionName());
                                unitTestRunConfiguration.setConnectionType(facet.getConnectionType());

                                // Set the modules to test and test class names.
                                Map<String, Set<String>> moduleToTestClassNames = new HashMap<>();

                                // Example: method testFoo in class MyTest of module core yields
                                // the map {core: {MyTest}} here and {MyTest: {testFoo}} below.
                                moduleToTestClassNames.put(
                                        testClassModule.getName(),
                                        Collections.singleton(classDeclaration.getFullName())
                                );

                                unitTestRunConfiguration.setModuleToTestClassNames(moduleToTestClassNames);

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Test class: " + classDeclaration.getFullName());
                                }

                                if (methodDeclaration != null) {
                                    // Set the test method names.
                                    Map<String, Set<String>> testClassToTestMethodNames = new HashMap<>();

                                    testClassToTestMethodNames.put(
                                            classDeclaration.getFullName(),
                                            Collections.singleton(methodDeclaration.getName())
                                    );

                                    unitTestRunConfiguration.setTestClassToTestMethodNames(testClassToTestMethodNames);

                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Test method: " + methodDeclaration.getName());
                                    }
                                } else {
                                    // A class-level context clears any method map inherited from
                                    // the template, leaving only the class entry.
                                    unitTestRunConfiguration.setTestClassToTestMethodNames(
                                            Collections.emptyMap()
                                    );
                                }
                            }
                        }
                    }
                }
            } else if (contextElement instanceof PsiDirectory) {
                final VirtualFile directory = IcPsiUtil.getVirtualFile(contextElement);

                if (directory != null) {
                    RunConfiguration runConfiguration = configurationFromContext.getConfiguration();

                    if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                        ApexUnitTestRunConfiguration unitTestRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
                        RaldeVoModuleFacetState facet = null;

                        // True here when setup took the base-directory path and either created or
                        // copied an all-tests configuration.
                        if (unitTestRunConfiguration.isAllTests()) {
                            final Project project = contextElement.getProject();
                            final Map<Module, RaldeVoModuleFacetState> moduleToFacetState =
                                    RaldeVoModuleFacetState.getAll(project);

                            // Repeats setup's single-module check; with several facets, the
                            // connection and maps are left untouched.
                            if (moduleToFacetState.size() == 1) {
                                facet = ContainerUtil.getFirstItem(moduleToFacetState.values());
                            }

                            if (facet != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Using a unit test configuration for all tests in project " +
                                            project.getName() + ".");
                                }

                                // A context configuration here is the freshly named 'All Tests'
                                // one. It is made permanent and stored in the .idea folder, and
                                // its context flag is cleared so this conversion runs only once
                                // for it.
                                if (unitTestRunConfiguration.isContextConfiguration()) {
                                    final RunnerAndConfigurationSettings configurationSettings =
                                            configurationFromContext.getConfigurationSettings();

                                    // Skipped when the settings are missing or already stored in
                                    // the .idea folder.
                                    if ((configurationSettings != null) && !configurationSettings.isStoredInDotIdeaFolder()) {
                                        configurationSettings.setTemporary(false);
                                        configurationSettings.storeInDotIdeaFolder();

                                        unitTestRunConfiguration.setContextConfiguration(false);
                                    }
                                }
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Creating a unit test context configuration for all tests under " +
                                        "directory " + directory.getPath() + ".");
                            }

                            // Set up a unit test configuration for all tests under the directory.
                            unitTestRunConfiguration.setName(getDirectoryConfigurationName(contextElement, directory));
                            unitTestRunConfiguration.setContextConfiguration(true);
                            unitTestRunConfiguration.setAllTests(false);
                            // The directory path records the run scope; the class and method maps
                            // are emptied below when a facet is found.
                            unitTestRunConfiguration.setDirectoryPath(directory.getPath());

                            // Wipe out the inherited log levels.
                            unitTestRunConfiguration.setLogLevelsInitialized(false);

                            // The facet is looked up from the directory element itself, unlike the
                            // all-tests branch, which needs exactly one facet in the whole
                            // project.
                            facet = RaldeVoModuleFacetState.get(contextElement);
                        }

                        if (facet != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Connection: " + facet.getConnectionName() + "/" + facet.getConnectionType());
                            }

                            unitTestRunConfiguration.setConnectionName(facet.getConnectionName());
                            unitTestRunConfiguration.setConnectionType(facet.getConnectionType());
                            // Both maps are emptied so no class or method targets carried over
                            // from the template remain.
                            unitTestRunConfiguration.setModuleToTestClassNames(Collections.emptyMap());
                            unitTestRunConfiguration.setTestClassToTestMethodNames(Collections.emptyMap());
                        }
                    }
                }
            }
        }

        // Returned even when the declaration and directory steps above changed nothing beyond what
        // setup did.
        return configurationFromContext;
    }

    /**
     * Tells the platform whether an existing configuration already represents the current context.
     * Only context or all-tests configurations that are not test suites are considered. For those,
     * a fresh configuration is built from the context and compared with the existing one. Each
     * call therefore repeats the full setup work, including the recursive directory scan.
     */
    @Override
    public boolean isConfigurationFromContext(
            @NotNull ApexUnitTestRunConfiguration unitTestRunConfiguration,
            @NotNull ConfigurationContext configurationContext
    ) {
        /* We don't support unit tests without a product license */
        if (LicenseValidator.isProductEnabled()) {
            if (unitTestRunConfiguration.isContextConfiguration() || unitTestRunConfiguration.isAllTests()) {
                if (!unitTestRunConfiguration.isTestSuite()) {
                    ConfigurationFromContext configurationFromContext = createConfigurationFromContext(configurationContext);

                    if (configurationFromContext != null) {
                        RunConfiguration runConfiguration = configurationFromContext.getConfiguration();

                        if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                            ApexUnitTestRunConfiguration utrc = (ApexUnitTestRunConfiguration) runConfiguration;

                            // Matching uses only the name, the all-tests flag and both maps. A
                            // configuration with a different connection or different log levels
                            // still matches.
                            return StringUtil.equals(unitTestRunConfiguration.getName(), utrc.getName()) &&
                                    (unitTestRunConfiguration.isAllTests() == utrc.isAllTests()) &&
                                    Objects.equals(unitTestRunConfiguration.getModuleToTestClassNames(),
                                            utrc.getModuleToTestClassNames()) &&
                                    Objects.equals(unitTestRunConfiguration.getTestClassToTestMethodNames(),
                                            utrc.getTestClassToTestMethodNames());
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds the display name for a directory run from the directory's path relative to the first
     * module content root that contains it. Example: content root /p and directory /p/src/classes
     * give "All tests under 'src/classes'". A directory with no module, or outside every content
     * root, keeps its bare name, e.g. 'classes'.
     */
    @NotNull
    private static String getDirectoryConfigurationName(@NotNull PsiElement contextElement,
                                                        @NotNull VirtualFile directory) {
        String name = directory.getName();

        // Use the path relative to the containing module content root when there is one.
        Module module = IcPsiUtil.findModuleForPsiElement(contextElement);
        ModuleRootManager moduleRootManager = (module != null)
                ? ModuleRootManager.getInstance(module)
                : null;

        for (VirtualFile root : ((moduleRootManager != null)
                ? moduleRootManager.getContentRoots()
                : VirtualFile.EMPTY_ARRAY)) {
            // The check is strict, so a directory that is itself a content root keeps its own name
            // instead of an empty relative path.
            if (VfsUtil.isAncestor(root, directory, true)) {
                name = VfsUtil.getRelativePath(directory, root, '/');

                break;
            }
        }

        return "All tests under '" + name + "'";
    }
}
