/*
 * Renders the source of an Apex class or trigger into a coverage report, marking each line as
 * covered, uncovered or unmarked. Line data comes from the ClassData held by ApexClassInfo, and
 * other ClassInfo types produce no output.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.rt.coverage.data.ClassData;
import com.intellij.rt.coverage.data.LineData;

import java.util.HashSet;
import java.util.Set;

import jetbrains.coverage.report.ClassInfo;
import jetbrains.coverage.report.CoverageCodeRenderer;
import jetbrains.coverage.report.CoverageSourceData;
import jetbrains.coverage.report.CoverageStatus;

import org.jetbrains.annotations.NotNull;

public class ApexCoverageSourceData implements CoverageSourceData {
  @Override
  public void renderSourceCodeFor(@NotNull ClassInfo classInfo, @NotNull CoverageCodeRenderer coverageCodeRenderer) {
    if(classInfo instanceof ApexClassInfo) {
      coverageCodeRenderer.writeSectionHeader(classInfo.getFQName());
      ApexClassInfo apexClassInfo = (ApexClassInfo) classInfo;
      ClassData classData = apexClassInfo.getClassData();

      ApexDeclaration declaration = apexClassInfo.getClassOrTriggerDeclaration();

      // When the class data holds no lines, the engine's executable line numbers for the
      // declaration are used, so those lines can still be shown as uncovered.
      Set<Integer> executableLines = new HashSet<>();

      Object[] lines = classData != null ? classData.getLines() : null;
      if(lines == null || lines.length == 0) {
        executableLines.addAll(ApexCoverageEngine.getExecutableLineNumbers(declaration));
      }

      // The containing file's full text is read inside a read action. Each line keeps its
      // separator until the trailing newline is stripped below.
      String declarationText =
          ApplicationManager.getApplication().runReadAction((Computable<String>) () -> IcPsiUtil.getContainingFile(declaration).getText());

      String[] splitResult = StringUtil.splitByLinesKeepSeparators(declarationText);
      for (int i = 0; i < splitResult.length; i++) {
        String source = splitResult[i].replaceFirst("\n$", "");
        LineData lineData = null;
        // Line data is looked up by the zero-based index i, while the renderer receives the
        // one-based number i + 1.
        if(lines != null && lines.length > i) {
          lineData = classData.getLineData(i);
        }
        // With no line data, the line gets NONE if its index is in executableLines and no status
        // otherwise. Hits above zero give FULL, and zero hits give NONE.
        if(lineData == null) {
          coverageCodeRenderer.writeCodeLine(i + 1, source, executableLines.contains(i) ? CoverageStatus.NONE : null);
        } else if(lineData.getHits() > 0) {
          coverageCodeRenderer.writeCodeLine(i + 1, source, CoverageStatus.FULL);
        } else {
          coverageCodeRenderer.writeCodeLine(i + 1, source, CoverageStatus.NONE);
        }
      }
      coverageCodeRenderer.codeWriteFinished();
    }
  }
}
