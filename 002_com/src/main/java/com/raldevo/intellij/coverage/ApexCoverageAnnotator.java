/*
 * Builds the coverage summary text for Apex files and for source-root, classes and triggers
 * directories. Every summary starts from covered and uncovered line-count pairs that the first
 * ApexCoverageSuite in the bundle returns for a file's top-level declaration name. File pairs are
 * summed per directory, and directory pairs are summed per source root. Each result is formatted
 * as one "X of Y lines covered (P%)" string. createRenewRequest loads each Apex suite's data
 * before the display is refreshed.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.coverage.BaseCoverageAnnotator;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageSuite;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCoverageAnnotator extends BaseCoverageAnnotator {

    public ApexCoverageAnnotator(Project project) {
        super(project);
    }

    /**
     * Loads the data of each Apex suite in the bundle during this call, one suite at a time, and
     * skips suites of other kinds. It always returns null instead of a Runnable to run later.
     */
    @Nullable
    protected Runnable createRenewRequest(@NotNull CoverageSuitesBundle suite, @NotNull CoverageDataManager manager) {
        Set<ApexCoverageSuite> loadedSuites = new LinkedHashSet<>();
        for (CoverageSuite coverageSuite : suite.getSuites()) {
            if (coverageSuite instanceof ApexCoverageSuite) {
                // Each load has its own try, so a failing suite is passed to the error handler and
                // the remaining suites are still loaded.
                try {
                    ApexCoverageSuite apexCoverageSuite = (ApexCoverageSuite) coverageSuite;
                    apexCoverageSuite.loadCoverageData(getProject());
                    loadedSuites.add(apexCoverageSuite);
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(e);
                }
            }
        }
        // The presentation is refreshed only when at least one suite loaded, so a bundle with no
        // Apex suite, or one where every load failed, triggers no update.
        if (!loadedSuites.isEmpty()) {
            manager.triggerPresentationUpdate();
        }
        return null;
    }

    /**
     * Summarizes the coverage of a source root or of a classes or triggers directory beneath a source root.
     */
    @Nullable
    @Override
    public String getDirCoverageInformationString(@NotNull PsiDirectory dir, @NotNull CoverageSuitesBundle currentSuite, @NotNull CoverageDataManager manager) {
        // Without an Apex suite in the bundle, no directory text is produced and the method falls
        // through to null.
        final ApexCoverageSuite apexCoverageSuite = getApexCoverageSuite(currentSuite);
        if (apexCoverageSuite != null) {
            //check to see if we're in the source root (i.e. force-app) directory, and if so sum up all the code coverage for classes and triggers beneath that root.
            if (RaldeVoIndexUtil.isSourceRoot(dir)) {

                // Totals start at zero, so a source root with no classes or triggers subdirectory
                // gives a zero total, and the summary below then yields null.
                int totalCoveredLineCount = 0;
                int totalUncoveredLineCount = 0;

                //check the sub-directories to see if there are any classes or triggers subdirectories.
                final PsiDirectory[] subDirs = dir.getSubdirectories();
                if (subDirs != null && subDirs.length > 0) {
                    // Only immediate subdirectories named classes or triggers, in any letter case,
                    // count, and each adds the sum of its own direct files. For example, classes
                    // summing to (8, 2) and triggers to (1, 1) give "9 of 12 lines covered
                    // (75.00%)".
                    for (PsiDirectory subDir : subDirs) {
                        //if we are in a classes or triggers directory, then calculated the coverage line counts of each apex class or trigger file.
                        if (StringUtil.equalsIgnoreCase("classes", subDir.getName()) ||
                                StringUtil.equalsIgnoreCase("triggers", subDir.getName())) {
                            final Pair<Integer, Integer> subDirLineCounts = getFileCoverageInformation(subDir, apexCoverageSuite);
                            if (subDirLineCounts != null) {
                                final Integer subDirCoveredLineCount = subDirLineCounts.getFirst();
                                if (subDirCoveredLineCount != null) {
                                    totalCoveredLineCount += subDirCoveredLineCount;
                                }

                                final Integer subDirUncoveredLineCount = subDirLineCounts.getSecond();
                                if (subDirUncoveredLineCount != null) {
                                    totalUncoveredLineCount += subDirUncoveredLineCount;
                                }
                            }
                        }
                    }
                }

                //finally get a summary of the coverage for the sources root on the classes and triggers subdirectories and return
                //that to intellij.
                final String informationString = getCoverageInformationString(Pair.create(totalCoveredLineCount, totalUncoveredLineCount));
                if (StringUtil.isNotEmpty(informationString)) {
                    return informationString;
                }
            } else if ((StringUtil.equalsIgnoreCase("classes", dir.getName()) ||
                    StringUtil.equalsIgnoreCase("triggers", dir.getName())) &&
                    RaldeVoIndexUtil.isSourceRoot(dir.getParentDirectory())) {
                //we're at the classes or triggers directory, so get the coverage from all the classes or triggers files.
                final Pair<Integer, Integer> clsLineCounts = getFileCoverageInformation(dir, apexCoverageSuite);
                // This branch runs only for a classes or triggers directory whose parent is a
                // source root. Any other directory returns null.
                if (clsLineCounts != null) {
                    final String informationString = getCoverageInformationString(clsLineCounts);
                    if (StringUtil.isNotEmpty(informationString)) {
                        return informationString;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Summarizes the coverage of a single Apex class or trigger file.
     */
    @Nullable
    @Override
    public String getFileCoverageInformationString(@NotNull PsiFile file, @NotNull CoverageSuitesBundle currentSuite, @NotNull CoverageDataManager manager) {
        final ApexCoverageSuite apexCoverageSuite = getApexCoverageSuite(currentSuite);
        if (apexCoverageSuite != null) {
            final String informationString = getFileCoverageInformationString(file, apexCoverageSuite);
            if (StringUtil.isNotEmpty(informationString)) {
                return informationString;
            }
        }
        return null;
    }

    /**
     * Returns null when the file has no coverage entry, rather than a zero summary.
     */
    @Nullable
    private String getFileCoverageInformationString(PsiFile file, ApexCoverageSuite apexCoverageSuite) {

        final Pair<Integer, Integer> lineCounts = getFileCoverageInformation(file, apexCoverageSuite);

        if (lineCounts != null) {
            return getCoverageInformationString(lineCounts);
        }
        return null;
    }

    /**
     * Returns the first Apex coverage suite in the bundle, if any.
     */
    @Nullable
    public static ApexCoverageSuite getApexCoverageSuite(@NotNull CoverageSuitesBundle currentSuite) {

        // Suites are checked in bundle order and the first ApexCoverageSuite is returned, so any
        // later Apex suite in the same bundle is never consulted by the callers here.
        final CoverageSuite[] apexCoverageSuites = currentSuite.getSuites();
        if (apexCoverageSuites != null && apexCoverageSuites.length > 0) {
            for (CoverageSuite covgSuite : apexCoverageSuites) {
                if (covgSuite instanceof ApexCoverageSuite) {
                    final ApexCoverageSuite apexCoverageSuite = (ApexCoverageSuite) covgSuite;
                    return apexCoverageSuite;
                }
            }
        }
        return null;
    }

    /**
     * Sums only the directory's direct files. Files that are not Apex, lack a top-level
     * declaration or have no entry in the suite add nothing, and a null half of a pair adds zero.
     * The result is never null, so an empty directory gives (0, 0).
     */
    @NotNull
    private Pair<Integer, Integer> getFileCoverageInformation(@NotNull PsiDirectory dir, ApexCoverageSuite apexCoverageSuite) {
        int coveredLineCount = 0;
        int uncoveredLineCount = 0;

        final PsiFile[] files = dir.getFiles();
        if (files != null && files.length > 0) {
            for (PsiFile file : files) {
                final Pair<Integer, Integer> fileLineCounts = getFileCoverageInformation(file, apexCoverageSuite);
                if (fileLineCounts != null) {
                    final Integer fileCoveredLineCount = fileLineCounts.getFirst();
                    if (fileCoveredLineCount != null) {
                        coveredLineCount += fileCoveredLineCount;
                    }

                    final Integer fileUncoveredLineCount = fileLineCounts.getSecond();
                    if (fileUncoveredLineCount != null) {
                        uncoveredLineCount += fileUncoveredLineCount;
                    }
                }
            }
        }
        return Pair.create(coveredLineCount, uncoveredLineCount);
    }

    /**
     * Looks up the line counts of the file's top-level Apex declaration.
     */
    @Nullable
    private Pair<Integer, Integer> getFileCoverageInformation(PsiFile file, ApexCoverageSuite apexCoverageSuite) {
        // Non-Apex files are filtered out before the cast, because any other file type would make
        // the cast to ApexSourceFile throw.
        if (ApexSourceFileType.isInstance(file.getFileType())) {
            ApexSourceFile apexSourceFile = (ApexSourceFile) file;
            // Reading the PSI tree requires a read action; wrapping the call in one lets this
            // lookup run from any thread.
            final ApexDeclaration topEntityDeclaration = ApplicationManager.getApplication().runReadAction((Computable<ApexDeclaration>) apexSourceFile::getTopLevelDeclaration);
            if (topEntityDeclaration != null) {
                final String clsName = topEntityDeclaration.getName();
                if (StringUtil.isNotEmpty(clsName)) {
                    // Coverage is looked up by the declaration's simple name, not its full name,
                    // so the suite's keys have to match that name.
                    final Pair<Integer, Integer> lineCounts = apexCoverageSuite.getLineCounts(clsName);
                    if (lineCounts != null) {
                        return lineCounts;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getCoverageInformationString(Pair<Integer, Integer> lineCounts) {
        // A null half counts as zero. For example, (3, 1) gives "3 of 4 lines covered (75.00%)". A
        // zero total returns null, which also avoids dividing by zero.
        Integer coveredLineCount = lineCounts.getFirst();
        if (coveredLineCount == null) {
            coveredLineCount = 0;
        }
        Integer uncoveredLineCount = lineCounts.getSecond();
        if (uncoveredLineCount == null) {
            uncoveredLineCount = 0;
        }
        final int lineCount = coveredLineCount + uncoveredLineCount;
        if (lineCount > 0) {
            double percentValue = (double) ((double) coveredLineCount / (double) lineCount) * 100.0;
            // The %.2f pattern formats with the JVM default locale, so the decimal separator can
            // differ between machines.
            String percentString = String.format("%.2f", percentValue);
            return coveredLineCount + " of " + lineCount + " lines covered ("+ percentString + "%)";
        } else {
            return null;
        }
    }
}
