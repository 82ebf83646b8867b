/*
 * Appends each batch of ApexLog query results to a list shared with the creator, leaving out null
 * entries.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexUnitTestRunProcessHandler$7 implements ToolingQueryResultBatchProcessor<ApexLog> {
	final List apexLogs;
	final ApexUnitTestRunProcessHandler handler;

	ApexUnitTestRunProcessHandler$7(ApexUnitTestRunProcessHandler handler, List apexLogs) {
		this.handler = handler;
		this.apexLogs = apexLogs;
	}

	/**
	 * The total size notification does nothing.
	 */
	public void setTotalSize(int totalSize) {
	}

	public void process(@NotNull List<ApexLog> results) {
		// Only non-null logs are added, after those from earlier batches.
		ContainerUtil.addAllNotNull(this.apexLogs, results);
	}
}
