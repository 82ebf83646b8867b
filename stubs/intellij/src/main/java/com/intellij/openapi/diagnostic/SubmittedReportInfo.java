// Stand-in for the IntelliJ Platform: the outcome of an error report.
package com.intellij.openapi.diagnostic;

public class SubmittedReportInfo {
    public enum SubmissionStatus { DUPLICATE }

    public SubmittedReportInfo(SubmissionStatus status) {
    }
}
