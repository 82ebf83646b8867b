// Stand-in for the IntelliJ Platform: the coverage tool window panel.
package com.intellij.coverage.view;

public class CoverageView {
}
