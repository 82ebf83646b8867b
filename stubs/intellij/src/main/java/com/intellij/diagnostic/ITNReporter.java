// Stand-in for the IntelliJ Platform: the base error report submitter of the IDE.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.diagnostic.SubmittedReportInfo;
import com.intellij.util.Consumer;

import java.awt.Component;

public class ITNReporter {
    public String getReportActionText() { return "Report"; }

    public String getPrivacyNoticeText() { return ""; }

    public boolean submit(IdeaLoggingEvent[] events, String additionalInfo, Component parentComponent, Consumer<? super SubmittedReportInfo> consumer) {
        return false;
    }
}
