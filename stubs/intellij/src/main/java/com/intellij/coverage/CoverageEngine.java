// Stand-in for the IntelliJ Platform: a language's coverage support.
package com.intellij.coverage;

import com.intellij.coverage.view.CoverageViewExtension;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class CoverageEngine {
    public abstract boolean isApplicableTo(@NotNull RunConfigurationBase configuration);

    public boolean canHavePerTestCoverage(@NotNull RunConfigurationBase configuration) { return false; }

    public boolean wasTestDataCollected(Project project) { return false; }

    public boolean wasTestDataCollected(Project project, CoverageSuitesBundle bundle) { return wasTestDataCollected(project); }

    public Set<String> getTestsForLine(Project project, String classFQName, int lineNumber) { return Collections.emptySet(); }

    public Set<String> getTestsForLine(Project project, CoverageSuitesBundle bundle, String classFQName, int lineNumber) {
        return getTestsForLine(project, classFQName, lineNumber);
    }

    public abstract @NotNull CoverageEnabledConfiguration createCoverageEnabledConfiguration(@NotNull RunConfigurationBase configuration);

    public abstract @Nullable CoverageSuite createCoverageSuite(@NotNull CoverageRunner runner, @NotNull String name, @NotNull CoverageFileProvider fileProvider,
                                                                String[] filters, long lastCoverageTimeStamp, String suiteToMerge, boolean coverageByTestEnabled,
                                                                boolean branchCoverage, boolean trackTestFolders, Project project);

    public abstract @Nullable CoverageSuite createCoverageSuite(@NotNull CoverageRunner runner, @NotNull String name, @NotNull CoverageFileProvider fileProvider,
                                                                @NotNull CoverageEnabledConfiguration config);

    public abstract @Nullable CoverageSuite createEmptyCoverageSuite(@NotNull CoverageRunner coverageRunner);

    public abstract @NotNull CoverageAnnotator getCoverageAnnotator(Project project);

    public abstract boolean coverageEditorHighlightingApplicableTo(@NotNull PsiFile psiFile);

    public abstract boolean acceptedByFilters(@NotNull PsiFile psiFile, @NotNull CoverageSuitesBundle suite);

    public abstract boolean recompileProjectAndRerunAction(@NotNull Module module, @NotNull CoverageSuitesBundle suite, @NotNull Runnable chooseSuiteAction);

    public @Nullable String getQualifiedName(@NotNull File outputFile, @NotNull PsiFile sourceFile) { return null; }

    public abstract @NotNull Set<String> getQualifiedNames(@NotNull PsiFile sourceFile);

    public boolean isInLibraryClasses(Project project, VirtualFile file) { return false; }

    public abstract List<PsiElement> findTestsByNames(String @NotNull [] testNames, @NotNull Project project);

    public abstract @Nullable String getTestMethodName(@NotNull PsiElement element, @NotNull AbstractTestProxy testProxy);

    public abstract String getPresentableText();

    public CoverageViewExtension createCoverageViewExtension(Project project, CoverageSuitesBundle suiteBundle, CoverageViewManager.StateBean stateBean) {
        return null;
    }

    public boolean isReportGenerationAvailable(@NotNull Project project, @NotNull DataContext dataContext, @NotNull CoverageSuitesBundle currentSuite) {
        return false;
    }

    public void generateReport(@NotNull Project project, @NotNull DataContext dataContext, @NotNull CoverageSuitesBundle currentSuite) {}
}
