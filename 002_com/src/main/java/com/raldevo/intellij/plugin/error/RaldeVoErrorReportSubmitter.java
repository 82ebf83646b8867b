/*
 * Error report submitter for the IDE's error dialog that labels its action with fixed text but
 * sends nothing anywhere: every submission is acknowledged to the callback as a duplicate and
 * counted as handled.
 */
package com.raldevo.intellij.plugin.error;

import com.intellij.diagnostic.ITNReporter;
import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.diagnostic.SubmittedReportInfo;
import com.intellij.util.Consumer;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoErrorReportSubmitter extends ITNReporter {

    @NotNull
    @Override
    public String getReportActionText() {
        return "Report to Northwind Labs";
    }

    @NotNull
    @Override
    public String getPrivacyNoticeText() {
        return "";
    }

    @Override
    public boolean submit(@NotNull IdeaLoggingEvent[] events, @Nullable String additionalInfo, @NotNull Component parentComponent, @NotNull Consumer<? super SubmittedReportInfo> consumer) {

        // Handing the status to the consumer before returning true completes the submission
        // synchronously.
        consumer.consume(new SubmittedReportInfo(SubmittedReportInfo.SubmissionStatus.DUPLICATE));

        return true;
    }
}
