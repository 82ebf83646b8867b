/*
 * Writes the full source of an Apex class or trigger to a coverage report renderer, marking each
 * line's status. Per-line hit counts come from the ClassData held by an ApexClassInfo. When that
 * data has no lines, the executable line numbers of the declaration are used instead, so those
 * lines still show as uncovered. The file text is read inside a read action, split into lines, and
 * each line is written with a one-based number before the output is finished.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.rt.coverage.data.ClassData;
import com.intellij.rt.coverage.data.LineData;

import java.util.HashSet;
import java.util.Set;

import jetbrains.coverage.report.ClassInfo;
import jetbrains.coverage.report.CoverageCodeRenderer;
import jetbrains.coverage.report.CoverageSourceData;
import jetbrains.coverage.report.CoverageStatus;

import org.jetbrains.annotations.NotNull;

/**
 * The purpose of this class is to provide a mechanism for
 * rendering the source code with coverage information
 * highlighted.
 */
public class ApexCoverageSourceData implements CoverageSourceData {

    @Override
    public void renderSourceCodeFor(@NotNull ClassInfo classInfo, @NotNull CoverageCodeRenderer coverageCodeRenderer) {
        // Any other ClassInfo type produces no output at all, not even a section header.
        if (classInfo instanceof ApexClassInfo) {
            coverageCodeRenderer.writeSectionHeader(classInfo.getFQName());
            ApexClassInfo apexClassInfo = (ApexClassInfo) classInfo;
            ClassData classData = apexClassInfo.getClassData();
            ApexDeclaration declaration = apexClassInfo.getClassOrTriggerDeclaration();

            // Without line data, fall back to the executable line numbers to mark uncovered lines
            Set<Integer> executableLineNumbers = new HashSet<>();
            Object[] lines;
            // A missing ClassData is treated the same as empty line data and triggers the
            // executable-line fallback.
            if (classData != null) {
                lines = classData.getLines();
            } else {
                lines = null;
            }
            if (lines == null || lines.length == 0) {
                executableLineNumbers.addAll(ApexCoverageEngine.getExecutableLineNumbers(declaration));
            }

            // Reading PSI text requires a read action; the text of the whole containing file is
            // rendered, not just the declaration.
            String declarationText = ApplicationManager.getApplication().runReadAction((Computable<String>) () -> {
                PsiFile declarationFile = ApexPsiUtil.getContainingFile(declaration);
                return declarationFile.getText();
            });
            // Separators are kept on each line, so the trailing newline is removed before writing.
            String[] declarationLines = StringUtil.splitByLinesKeepSeparators(declarationText);
            for (int lineNumber = 0; lineNumber < declarationLines.length; lineNumber++) {
                String sourceLine = declarationLines[lineNumber];
                // Remove trailing newline character, if it exists
                sourceLine = sourceLine.replaceFirst("\n$", "");
                LineData lineData = lines != null && lines.length > lineNumber ? classData.getLineData(lineNumber) : null;
                if (lineData == null) {
                    CoverageStatus status = executableLineNumbers.contains(lineNumber) ? CoverageStatus.NONE : null;
                    coverageCodeRenderer.writeCodeLine(lineNumber + 1, sourceLine, status);
                } else if (lineData.getHits() > 0) {
                    coverageCodeRenderer.writeCodeLine(lineNumber + 1, sourceLine, CoverageStatus.FULL);
                } else {
                    coverageCodeRenderer.writeCodeLine(lineNumber + 1, sourceLine, CoverageStatus.NONE);
                }
            }

            // Called once, after every line has been written.
            coverageCodeRenderer.codeWriteFinished();
        }
    }

}
