/*
 * Supplies the coverage text shown next to Apex files and directories in the project view, and
 * refreshes coverage when a suite bundle is renewed. On renewal, each Apex suite in the bundle
 * loads its data for the project. Then the presentation is updated, a platform completion hook is
 * invoked by reflection, and the coverage tool window may be activated. Per-file text comes from
 * the suite's covered and uncovered line counts for the file's top-level declaration.
 * Per-directory text sums those counts over every Apex file beneath the directory. One shared
 * formatter, driven by application settings, produces both.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.settings.application.ApexCoverageAnnotationScope;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.coverage.BaseCoverageAnnotator;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageOptionsProvider;
import com.intellij.coverage.CoverageSuite;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageView;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCoverageAnnotator extends BaseCoverageAnnotator {

  public ApexCoverageAnnotator(@NotNull Project project) {
    super(project);
  }

  /**
   * Loads coverage synchronously for every Apex suite in the bundle instead of returning work to
   * run later. A suite that throws is reported through IcExceptionUtil and left out, while the
   * others still load. Returning null at the end hands nothing back, because the loading is
   * already done.
   */
  @Override
  protected @Nullable Runnable createRenewRequest(@NotNull CoverageSuitesBundle suitesBundle, @NotNull CoverageDataManager dataManager) {
    Set<ApexCoverageSuite> newSuites = new LinkedHashSet<>();
    for (CoverageSuite currentSuite : suitesBundle.getSuites()) {
      if (currentSuite instanceof ApexCoverageSuite) {
        try {
          ApexCoverageSuite apexCoverageSuite = (ApexCoverageSuite)currentSuite;
          apexCoverageSuite.loadCoverageData(getProject());
          newSuites.add(apexCoverageSuite);
        } catch (Exception ex) {
          IcExceptionUtil.handleError(ex);
        }
      }
    }

    // The presentation update, the reflective hook and tool window activation only happen when at
    // least one Apex suite loaded.
    if (!newSuites.isEmpty()) {
      dataManager.triggerPresentationUpdate();

      // From platform 2023.3 on, CoverageDataManager.coverageDataCalculated(CoverageSuitesBundle)
      // is looked up reflectively and invoked on the manager of the bundle's project. If the
      // method is not found the call is skipped, and any invocation error is reported against that
      // project.
      if (IcPlatformUtil.isVersionAtLeast(2023, 3)) {
        Project project = suitesBundle.getProject();
        try {
          Method methodCoverageDataCalculate = ReflectionUtil.getMethod(CoverageDataManager.class, "coverageDataCalculated", CoverageSuitesBundle.class);
          if (methodCoverageDataCalculate != null) {
            methodCoverageDataCalculate.invoke(CoverageDataManager.getInstance(project), new Object[] { suitesBundle });
          }
        } catch (Exception ex) {
          IcExceptionUtil.handleError(project, ex);
        }
      }


      if (CoverageOptionsProvider.getInstance(getProject()).activateViewOnRun()) {
        // Tool window work is deferred to the event dispatch thread. Nothing is activated if there
        // is no view manager or no view for this bundle.
        ApplicationManager.getApplication().invokeLater(() -> {
          CoverageViewManager coverageViewManager = CoverageViewManager.getInstance(getProject());
          CoverageView coverageView = coverageViewManager == null ? null : coverageViewManager.getToolwindow(suitesBundle);
          if (coverageView != null) {
            coverageViewManager.activateToolwindow(coverageView, true);
          }
        });
      }
    }
    return null;
  }

  /**
   * Directory text is produced only for directories inside the scope chosen in application
   * settings. SOURCE_ROOTS accepts a source root or a file IcIndexUtil treats as source,
   * CONTENT_ROOTS accepts anything with a content root, and any other scope leaves coverage off.
   * Example: Apex files with 3/1 and 5/3 covered/uncovered lines sum to 8 of 12, shown as 66.67%.
   */
  @Override
  public @Nullable String getDirCoverageInformationString(@NotNull PsiDirectory directory,
                                                          @NotNull CoverageSuitesBundle currentSuite,
                                                          @NotNull CoverageDataManager manager) {
    ApexCoverageSuite apexCoverageSuite = getApexCoverageSuite(currentSuite);
    if(apexCoverageSuite != null) {
      VirtualFile virtualFile = IcPsiUtil.getVirtualFile(directory);
      if(virtualFile != null) {
        boolean includeCoverage = false;
        Project project = getProject();
        ApexCoverageAnnotationScope coverageAnnotationScope =
            RaldeVoApplicationSettings.getInstance().getCoverageAnnotationScope();
        switch (coverageAnnotationScope) {
          case SOURCE_ROOTS:
            includeCoverage = IcIndexUtil.isSourceRoot(directory) || IcIndexUtil.getInstance().isSourceFile(virtualFile, false);
            break;
          case CONTENT_ROOTS:
            VirtualFile contentRoot =
                ApplicationManager.getApplication().runReadAction((Computable<VirtualFile>) () -> ProjectFileIndex.getInstance(project).getContentRootForFile(virtualFile));
            includeCoverage = contentRoot != null;
            break;
        }
        if(includeCoverage) {
          Ref<Integer> totalCovered = Ref.create(0);
          Ref<Integer> totalUncovered = Ref.create(0);

          // The whole recursive walk runs in one read action. The visitor returns true so every
          // file below the directory is visited; non-Apex files and files without counts add
          // nothing.
          ApplicationManager.getApplication().runReadAction((Runnable) () -> VfsUtil.processFilesRecursively(virtualFile, currentFile -> {
            if (ApexSourceFileType.isInstance(currentFile.getFileType())) {
              PsiFile psiFile = PsiManager.getInstance(project).findFile(currentFile);
              if(psiFile != null) {
                Pair<Integer, Integer> psiFileLineCounts = getFileCoverageInformation(psiFile, apexCoverageSuite);
                if(psiFileLineCounts != null) {
                  Integer covered = psiFileLineCounts.getFirst();
                  if(covered != null) {
                    totalCovered.set(totalCovered.get() + covered);
                  }
                  Integer uncovered = psiFileLineCounts.getSecond();
                  if(uncovered != null) {
                    totalUncovered.set(totalUncovered.get() + uncovered);
                  }
                }
              }
            }
            return true;
          }));

          // A directory whose Apex files report no lines at all yields null, because the formatter
          // returns null for a zero total.
          String formattedCoverage = getCoverageInformationString(Pair.create(totalCovered.get(), totalUncovered.get()));
          if(StringUtil.isNotEmpty(formattedCoverage)) {
            return formattedCoverage;
          }
        }
      }
    }
    return null;
  }

  /**
   * Uses the first Apex suite in the bundle, and returns null when the bundle has none or the file
   * has no counts.
   */
  @Override
  public @Nullable String getFileCoverageInformationString(@NotNull PsiFile file,
                                                           @NotNull CoverageSuitesBundle currentSuite,
                                                           @NotNull CoverageDataManager manager) {
    ApexCoverageSuite apexCoverageSuite = getApexCoverageSuite(currentSuite);
    if(apexCoverageSuite != null) {
      String fileCoverageInformationString = getFileCoverageInformationString(file, apexCoverageSuite);
      if(StringUtil.isNotEmpty(fileCoverageInformationString)) {
        return fileCoverageInformationString;
      }
    }
    return null;
  }

  private @Nullable String getFileCoverageInformationString(@NotNull PsiFile file, @NotNull ApexCoverageSuite suite) {
    Pair<Integer, Integer> lineCounts = getFileCoverageInformation(file, suite);
    if(lineCounts != null) {
      return getCoverageInformationString(lineCounts);
    }
    return null;
  }

  /**
   * Returns the first ApexCoverageSuite in the bundle's array, or null when the array is null,
   * empty or holds no Apex suite.
   */
  public static @Nullable ApexCoverageSuite getApexCoverageSuite(@NotNull CoverageSuitesBundle currentSuite) {
    CoverageSuite[] suites = currentSuite.getSuites();
    if(suites != null && suites.length > 0) {
      for (CoverageSuite suite : suites) {
        if (suite instanceof ApexCoverageSuite) {
          return (ApexCoverageSuite) suite;
        }
      }
    }
    return null;
  }
    
  /**
   * Sums the covered and uncovered counts of the directory's direct files only, not its
   * subdirectories. With no files the result is (0, 0).
   */
  private @NotNull Pair<Integer, Integer> getFileCoverageInformation(@NotNull PsiDirectory directory, @NotNull ApexCoverageSuite apexCoverageSuite) {
    int totalCovered = 0;
    int totalUncovered = 0;
    PsiFile[] psiFiles = directory.getFiles();
    if(psiFiles != null && psiFiles.length > 0) {
      for(PsiFile psiFile : psiFiles) {
        Pair<Integer, Integer> psiFileLineCounts = getFileCoverageInformation(psiFile, apexCoverageSuite);
        if(psiFileLineCounts != null) {
          Integer covered = psiFileLineCounts.getFirst();
          if(covered != null) {
            totalCovered += covered;
          }
          Integer uncovered = psiFileLineCounts.getSecond();
          if(uncovered != null) {
            totalUncovered += uncovered;
          }
        }
      }
    }
    return Pair.create(totalCovered, totalUncovered);
  }

  /**
   * Counts come back from the suite as (covered, uncovered) for the file's top-level declaration,
   * which is read under a read action. Non-Apex files, files without a declaration, and
   * declarations the suite has no counts for all give null.
   */
  private @Nullable Pair<Integer, Integer> getFileCoverageInformation(@NotNull PsiFile currentFile, @NotNull ApexCoverageSuite apexCoverageSuite) {
    if(ApexSourceFileType.isInstance(currentFile.getFileType())) {
      ApexSourceFile sourceFile = (ApexSourceFile)currentFile;
      ApexDeclaration declaration =
          ApplicationManager.getApplication().runReadAction((Computable<ApexDeclaration>) () -> sourceFile.getTopLevelDeclaration());
      if (declaration != null) {
        Pair<Integer, Integer> lineCounts = apexCoverageSuite.getLineCounts(declaration);
        if(lineCounts != null) {
          return lineCounts;
        }
      }
    }
    return null;
  }

  /**
   * Formats (covered, uncovered) counts, treating a null side as zero. Example: 3 covered and 1
   * uncovered give a total of 4 and 75.00, shown as "3 of 4 lines covered (75.00%)" when full
   * coverage is enabled in settings, otherwise as "75.00%". A total of zero returns null.
   */
  public static @Nullable String getCoverageInformationString(@NotNull Pair<Integer, Integer> lineCounts) {
    Integer covered = lineCounts.getFirst();
    if(covered == null) {
      covered = 0;
    }
    Integer uncovered = lineCounts.getSecond();
    if(uncovered == null) {
      uncovered = 0;
    }
    int totalLines = covered + uncovered;
    if (totalLines > 0) {
      double coveragePercent = ((double)covered / totalLines) * 100;

      // String.format uses the default locale, so the decimal separator follows it.
      String coveragePercentFormatted = String.format("%.2f", coveragePercent);

      boolean showFullCoverage = RaldeVoApplicationSettings.getInstance().isShowFullCoverageInProjectView();
      if(showFullCoverage) {
        return covered + " of " + totalLines + " lines covered (" + coveragePercentFormatted + "%)";
      } else {
        return coveragePercentFormatted + "%";
      }
    }

    return null;
  }
}
