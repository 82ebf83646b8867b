/*
 * Builds the coverage labels an Apex-aware IDE shows next to files and folders in a project view,
 * using line counts from the first Apex coverage suite in the active bundle. A single file's
 * counts come from looking up its top-level declaration name in that suite. Folder labels are sums
 * of per-file counts, and a source root sums its direct "classes" and "triggers" folders. All
 * labels are formatted by one static method, which returns null when there is nothing to show, so
 * such nodes get no label.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCoverageAnnotator extends BaseCoverageAnnotator {

    public ApexCoverageAnnotator(final Project project) {
        super(project);
    }


    @Nullable
    @Override
    protected Runnable createRenewRequest(@NotNull final CoverageSuitesBundle suite,
                                          @NotNull final CoverageDataManager dataManager) {
        // The returned task does not refresh anything itself; it posts the presentation update to
        // the UI thread with invokeLater, so it may be run from any thread.
        return new Runnable() {
            public void run() {
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    public void run() {
                        dataManager.triggerPresentationUpdate();
                    }
                });
            }
        };
    }


    @Nullable
    public String getDirCoverageInformationString(@NotNull final PsiDirectory dir,
                                                  @NotNull final CoverageSuitesBundle currentSuite,
                                                  @NotNull final CoverageDataManager manager) {
        ApexCoverageSuite coverage;
        // Without an Apex suite in the bundle every directory gets null, meaning no label.
        if ((coverage = getApexCoverageSuite(currentSuite)) != null) {
            if (RaldeVoIndexUtil.isSourceRoot(dir)) {
                // A source root sums the coverage of its classes and triggers folders
                int covered = 0;
                int total = 0;
                PsiDirectory[] subDirectories;
                // Only immediate subdirectories named "classes" or "triggers", in any letter case,
                // contribute; other folders under the root are ignored.
                if (((subDirectories = dir.getSubdirectories()) != null) && (subDirectories.length > 0)) {
                    Pair<Integer, Integer> counts;
                    Integer c, t;
                    for (PsiDirectory subDir : subDirectories) {
                        if (StringUtil.equalsIgnoreCase("classes", subDir.getName()) ||
                                StringUtil.equalsIgnoreCase("triggers", subDir.getName())) {
                            if ((counts = getFileCoverageInformation(subDir, coverage)) != null) {
                                if (((c = counts.getFirst()) != null)) {
                                    covered += c;
                                }
                                if (((t = counts.getSecond()) != null)) {
                                    total += t;
                                }
                            }
                        }
                    }
                }
                String result;
                // When no Apex file had counts, both sums stay 0, the formatter returns null and
                // the method falls through to return null.
                if (StringUtil.isNotEmpty(result = getCoverageInformationString(Pair.create(covered, total)))) {
                    return result;
                }
            } else {
                // Any other directory gets a label only if it is a "classes" or "triggers" folder
                // sitting directly under a source root.
                if ((StringUtil.equalsIgnoreCase("classes", dir.getName()) ||
                        StringUtil.equalsIgnoreCase("triggers", dir.getName())) &&
                        RaldeVoIndexUtil.isSourceRoot(dir.getParentDirectory())) {
                    Pair<Integer, Integer> counts;
                    String result;
                    if (((counts = getFileCoverageInformation(dir, coverage)) != null) &&
                            StringUtil.isNotEmpty(result = getCoverageInformationString(counts))) {
                        return result;
                    }
                }
            }
        }
        return null;
    }


    @Nullable
    public String getFileCoverageInformationString(@NotNull final PsiFile file,
                                                   @NotNull final CoverageSuitesBundle currentSuite,
                                                   @NotNull final CoverageDataManager manager) {
        ApexCoverageSuite coverage;
        String result;
        // An empty or null string from the file lookup is treated the same as no coverage, so the
        // caller gets null.
        if (((coverage = getApexCoverageSuite(currentSuite)) != null) &&
                StringUtil.isNotEmpty(result = getFileCoverageInformationString(file, coverage))) {
            return result;
        }
        return null;
    }


    @Nullable
    private String getFileCoverageInformationString(PsiFile file, ApexCoverageSuite coverageSuite) {
        Pair<Integer, Integer> counts;
        if (((counts = getFileCoverageInformation(file, coverageSuite)) != null)) {
            return getCoverageInformationString(counts);
        }
        return null;
    }


    @Nullable
    public static ApexCoverageSuite getApexCoverageSuite(@NotNull final CoverageSuitesBundle suiteBundle) {
        final CoverageSuite[] suites;
        ApexCoverageSuite coverage;
        // Only the first ApexCoverageSuite in the bundle's order is used; any later ones are
        // ignored.
        if ((suites = suiteBundle.getSuites()) != null && (suites.length > 0)) {
            for (CoverageSuite s : suites) {
                if (s instanceof ApexCoverageSuite) {
                    return coverage = (ApexCoverageSuite) s;
                }
            }
        }
        return null;
    }

    @NotNull
    private Pair<Integer, Integer> getFileCoverageInformation(@NotNull final PsiDirectory dir,
                                                              final ApexCoverageSuite coverageSuite) {
        // Always returns a pair, (0, 0) for an empty folder, and only files directly in the
        // directory are read, so nested folders add nothing.
        int covered = 0;
        int total = 0;
        PsiFile[] files;
        if (((files = dir.getFiles()) != null) && (files.length > 0)) {
            Pair<Integer, Integer> counts;
            Integer c, t;
            for (PsiFile f : files) {
                // Non-Apex files and Apex files without counts return null and are skipped,
                // leaving the sums unchanged.
                if ((counts = getFileCoverageInformation(f, coverageSuite)) != null) {
                    if (((c = counts.getFirst()) != null)) {
                        covered += c;
                    }
                    if (((t = counts.getSecond()) != null)) {
                        total += t;
                    }
                }
            }
        }
        return Pair.create(covered, total);
    }


    @Nullable
    public Pair<Integer, Integer> getFileCoverageInformation(final PsiFile file, final ApexCoverageSuite coverageSuite) {
        // Files of any other type have no coverage and yield null.
        if (ApexSourceFileType.isInstance(file.getFileType())) {
            final ApexSourceFile sourceFile = (ApexSourceFile) file;
            ApexDeclaration type;
            // The top-level declaration has to be read under a read action
            if (((type = ApplicationManager.getApplication().runReadAction(new Computable<ApexDeclaration>() {
                public ApexDeclaration compute() {
                    return sourceFile.getTopLevelDeclaration();
                }
            })) != null)) {
                String typeName;
                Pair<Integer, Integer> counts;
                if (StringUtil.isNotEmpty(typeName = type.getName())) {
                    // Counts are keyed by the declaration's name, so a file with no name or no
                    // entry in the suite yields null.
                    if ((counts = coverageSuite.getLineCounts(typeName)) != null) {
                        return counts;
                    }
                }
            }
        }
        return null;
    }


    @Nullable
    public static String getCoverageInformationString(Pair<Integer, Integer> counts) {
        // Null parts of the pair count as 0.
        Integer c = counts.getFirst();
        Integer t = counts.getSecond();

        if (c == null) {
            c = 0;
        }

        if (t == null) {
            t = 0;
        }

        // The second value is added to the first to form the denominator; for example (3, 1) gives
        // total 4, 3 / 4 * 100 = 75, so "3 of 4 lines covered (75.00%)".
        int total = c + t;
        // When both parts are 0 or null the total is 0, and null is returned instead of dividing
        // by zero.
        if (total > 0) {
            double percentage = (double) c / total * 100.0;
            // String.format uses the default locale, so the decimal separator may be a comma on
            // some systems.
            String percentFormat = String.format("%.2f", percentage);
            return c + " of " + total + " lines covered (" + percentFormat + "%)";
        }
        return null;
    }

}
