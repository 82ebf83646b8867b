/*
 * Accumulates every batch of ApexLog records from a Tooling API query into a list shared with the
 * creator, dropping null entries along the way.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexUnitTestRunProcessHandler$6 implements ToolingQueryResultBatchProcessor<ApexLog> {
	final List resolvedApexLogs;
	final ApexUnitTestRunProcessHandler handler;

	ApexUnitTestRunProcessHandler$6(ApexUnitTestRunProcessHandler handler, List resolvedApexLogs) {
		this.handler = handler;
		this.resolvedApexLogs = resolvedApexLogs;
	}

	/**
	 * The reported total size is ignored here.
	 */
	public void setTotalSize(int totalSize) {
	}

	public void process(@NotNull List<ApexLog> results) {
		// Non-null logs from each batch are appended, keeping the batch order.
		ContainerUtil.addAllNotNull(this.resolvedApexLogs, results);
	}
}
