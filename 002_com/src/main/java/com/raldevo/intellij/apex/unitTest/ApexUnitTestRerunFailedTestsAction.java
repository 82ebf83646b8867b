/*
 * Reruns failed Apex tests from a test results view. Each failed test proxy is resolved to its
 * source element within the project. Class names are grouped by module and method names by class,
 * and both maps are captured by an anonymous run profile whose state is built from them. When no
 * failed test resolves to a class or method inside a module, no rerun profile is produced and the
 * action has nothing to run.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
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

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRerunFailedTestsAction extends AbstractRerunFailedTestsAction {
  public ApexUnitTestRerunFailedTestsAction(ComponentContainer componentContainer) {
    super(componentContainer);
  }

  @Nullable
  protected AbstractRerunFailedTestsAction.MyRunProfile getRunProfile(@NotNull ExecutionEnvironment environment) {
    Project project = environment.getProject();
    // Without a project, no failed tests can be located, so no rerun profile is offered.
    return project == null ? null : this.getRunProfile(project);
  }

  @Nullable
  private AbstractRerunFailedTestsAction.MyRunProfile getRunProfile(Project project) {
    List<? extends AbstractTestProxy> failedTests = this.getFailedTests(project);
    // Nothing failed, so there is nothing to rerun.
    if (ContainerUtil.isEmpty(failedTests)) {
      return null;
    } else {
      // Linked sets keep insertion order and drop duplicates, so two failing methods in the same
      // class still yield one class entry for the module.
      final MultiMap moduleToTestClassNames = MultiMap.createLinkedSet();
      final MultiMap testClassToTestMethodNames = MultiMap.createLinkedSet();
      // Locations are looked up only among project files, so failures whose source lies outside
      // the project resolve to null and are skipped.
      GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
      Iterator failedTestIterator = failedTests.iterator();

      while (failedTestIterator.hasNext()) {
        AbstractTestProxy failedTestProxy = (AbstractTestProxy) failedTestIterator.next();
        Location location = failedTestProxy.getLocation(project, scope);
        if (location != null) {
          PsiElement psiElement = location.getPsiElement();
          if (psiElement instanceof ApexDeclaration) {
            ApexDeclaration apexDeclaration = (ApexDeclaration) psiElement;
            // A failure reported at class level adds the class to its module but adds no method
            // names for it.
            if (apexDeclaration instanceof ApexClassDeclaration) {
              Module moduleForPsiElement = IcPsiUtil.findModuleForPsiElement(apexDeclaration);
              if (moduleForPsiElement != null) {
                // Tests whose element belongs to no module are dropped, because the rerun profile
                // is organised by module.
                moduleToTestClassNames.putValue(moduleForPsiElement, apexDeclaration.getFullName());
              }
            } else if (apexDeclaration instanceof ApexMethodDeclaration) {
              ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) apexDeclaration;
              ApexTypeDeclaration containingTypeDeclaration = methodDeclaration.getContainingTypeDeclaration();
              Module moduleForPsiElement = IcPsiUtil.findModuleForPsiElement(apexDeclaration);
              if (moduleForPsiElement != null) {
                moduleToTestClassNames.putValue(moduleForPsiElement, containingTypeDeclaration.getFullName());
                testClassToTestMethodNames.putValue(containingTypeDeclaration.getName(), methodDeclaration.getName());
              }
            }
          }
        }
      }

      // Every failure was unresolvable or outside a module, so there is nothing to rerun.
      if (moduleToTestClassNames.isEmpty()) {
        return null;
      } else {
        // Wraps a fresh configuration for the project; the anonymous subclass overrides modules
        // and state so the rerun uses the collected maps rather than that configuration's own
        // settings.
        return new AbstractRerunFailedTestsAction.MyRunProfile(new ApexUnitTestRunConfiguration(project)) {
          @NotNull
          public Module[] getModules() {
            // Exactly the modules that had at least one resolved failure, in the order they were
            // first met.
            Module[] modules = (Module[]) moduleToTestClassNames.keySet().toArray(new Module[0]);

            return modules;
          }

          @Nullable
          public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
            // Each call builds a new state from the two maps captured when the profile was
            // created.
            return new ApexUnitTestRunProfileState(environment, moduleToTestClassNames, testClassToTestMethodNames);
          }
        };
      }
    }
  }
}
