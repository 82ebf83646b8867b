/*
 * Builds a run profile that reruns only the failed tests of the last Apex test run. Each failed
 * test proxy is resolved in project scope to its PSI declaration. A class declaration adds its
 * full name under its module. A method declaration adds its containing type's full name under its
 * module, and also adds the method name under the type's short name. An anonymous profile captures
 * both multimaps; its getModules reports the collected modules, and its getState passes both maps
 * to ApexUnitTestRunProfileState.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.Location;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.actions.AbstractRerunFailedTestsAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentContainer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRerunFailedTestsAction extends AbstractRerunFailedTestsAction {

    /**
     * Project given at construction, used by the no-argument getRunProfile; the environment
     * overload uses the environment's project instead.
     */
    private final Project project;

    public ApexUnitTestRerunFailedTestsAction(Project project, ComponentContainer componentContainer) {
        super(componentContainer);
        this.project = project;
    }

    @Nullable
    @Override
    public MyRunProfile getRunProfile() {
        return getRunProfile(this.project);
    }

    @Nullable
    @Override
    protected MyRunProfile getRunProfile(@NotNull ExecutionEnvironment environment) {
        Project project = environment.getProject();
        if (project == null) {
            return null;
        }

        return getRunProfile(project);
    }

    @Nullable
    private MyRunProfile getRunProfile(Project project) {
        // If nothing failed, null is returned and no rerun profile is built.
        List<AbstractTestProxy> failedTests = getFailedTests(project);

        if (ContainerUtil.isEmpty(failedTests)) {
            return null;
        }

        final MultiMap<Module, String> moduleToTestClassNames = new LinkedSetBasedMultiMap<Module, String>();
        final MultiMap<String, String> testClassToTestMethodNames = new LinkedSetBasedMultiMap<String, String>();
        GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);

        for (AbstractTestProxy proxy : failedTests) {
            // A proxy is skipped with no message when its location is null or its element is not
            // an Apex class or method declaration.
            Location location = proxy.getLocation(project, searchScope);

            if (location != null) {
                PsiElement element = location.getPsiElement();

                if (element instanceof ApexDeclaration) {
                    ApexDeclaration declaration = (ApexDeclaration) element;

                    if (declaration instanceof ApexClassDeclaration) {
                        Module module = ApexPsiUtil.findModuleForPsiElement(declaration);

                        if (module != null) {
                            // A failing class adds only its class name and no method entry.
                            moduleToTestClassNames.putValue(module, declaration.getFullName());
                        }
                    } else if (declaration instanceof ApexMethodDeclaration) {
                        ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                        ApexTypeDeclaration typeDeclaration = methodDeclaration.getContainingTypeDeclaration();
                        // The module is found from the method declaration itself; if none is
                        // found, the method adds neither its class nor its name.
                        Module module = ApexPsiUtil.findModuleForPsiElement(declaration);
                        if (module != null) {
                            // The two maps use different keys: the module map stores the type's
                            // full name, while the method map is keyed by the short name from
                            // getName. For example, failed method testA of type T in module m
                            // gives m to T's full name and T to testA.
                            moduleToTestClassNames.putValue(module, typeDeclaration.getFullName());
                            testClassToTestMethodNames.putValue(typeDeclaration.getName(), methodDeclaration.getName());
                        }
                    }
                }
            }
        }

        // Failed tests can still yield null here when none of them could be mapped to a module.
        if (moduleToTestClassNames.isEmpty()) {
            return null;
        }

        // The new ApexUnitTestRunConfiguration only serves as the base profile; the test selection
        // comes from the captured maps, not from its own fields.
        return new MyRunProfile(new ApexUnitTestRunConfiguration(project)) {
            @NotNull
            @Override
            public Module[] getModules() {
                // Only modules that received at least one class name appear, since they are the
                // multimap's keys.
                Set<Module> modules = moduleToTestClassNames.keySet();
                return modules.toArray(new Module[modules.size()]);
            }

            @Nullable
            @Override
            public RunProfileState getState(
                    @NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
                return new ApexUnitTestRunProfileState(environment,
                        moduleToTestClassNames, testClassToTestMethodNames);
            }
        };
    }
}
