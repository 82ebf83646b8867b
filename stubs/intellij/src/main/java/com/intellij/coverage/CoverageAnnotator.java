// Stand-in for the IntelliJ Platform: computes the coverage figures shown in project views.
package com.intellij.coverage;

public interface CoverageAnnotator {
}
