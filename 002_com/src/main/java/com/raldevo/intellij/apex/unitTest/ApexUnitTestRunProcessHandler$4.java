/*
 * Collects every batch of ApexTestQueueItem results from a Tooling API query into a list shared
 * with the creator, skipping null entries.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexTestQueueItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexUnitTestRunProcessHandler$4 implements ToolingQueryResultBatchProcessor<ApexTestQueueItem> {
	final List testQueueItems;
	final ApexUnitTestRunProcessHandler handler;

	ApexUnitTestRunProcessHandler$4(ApexUnitTestRunProcessHandler handler, List testQueueItems) {
		this.handler = handler;
		this.testQueueItems = testQueueItems;
	}

	/**
	 * The total result count is ignored; the list grows only as batches arrive.
	 */
	public void setTotalSize(int totalSize) {
	}

	public void process(@NotNull List<ApexTestQueueItem> results) {
		// Non-null items are appended in the order the batches arrive, after any earlier batches.
		ContainerUtil.addAllNotNull(this.testQueueItems, results);
	}
}
