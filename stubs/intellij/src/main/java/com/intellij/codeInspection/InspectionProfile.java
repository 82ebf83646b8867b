// Stand-in for the IntelliJ Platform: a set of enabled inspections.
package com.intellij.codeInspection;

public interface InspectionProfile {
}
