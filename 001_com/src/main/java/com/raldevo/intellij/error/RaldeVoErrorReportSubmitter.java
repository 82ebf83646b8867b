/*
 * Supplies the IDE's error-report action: it gives the action a label and, on submit, hands the
 * callback a report info with status DUPLICATE and returns true, without sending the events or
 * extra text anywhere.
 */
package com.raldevo.intellij.error;

import com.intellij.diagnostic.ITNReporter;
import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.diagnostic.SubmittedReportInfo;
import com.intellij.util.Consumer;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoErrorReportSubmitter extends ITNReporter {

    public RaldeVoErrorReportSubmitter() {
        super();
    }

    @NotNull
    public String getReportActionText() {
        return "Report to Northwind Devworks";
    }

    @NotNull
    public String getPrivacyNoticeText() {
        return "";
    }

    public boolean submit(@NotNull IdeaLoggingEvent[] events, @Nullable String additionalInfo, @NotNull Component parentComponent, @NotNull Consumer<SubmittedReportInfo> consumer) {
        // The callback is called at once, before returning, and none of the events, additional
        // info or parent component are read.
        consumer.consume(new SubmittedReportInfo(SubmittedReportInfo.SubmissionStatus.DUPLICATE));
        return true;
    }

}
