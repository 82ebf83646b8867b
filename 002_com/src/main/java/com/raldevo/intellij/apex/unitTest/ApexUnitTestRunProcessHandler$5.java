/*
 * Gathers every batch of ApexTestResult rows from a Tooling API query into a list shared with the
 * creator, leaving out null entries.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexTestResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexUnitTestRunProcessHandler$5 implements ToolingQueryResultBatchProcessor<ApexTestResult> {
	final List testResults;
	final ApexUnitTestRunProcessHandler handler;

	ApexUnitTestRunProcessHandler$5(ApexUnitTestRunProcessHandler handler, List testResults) {
		this.handler = handler;
		this.testResults = testResults;
	}

	/**
	 * The announced total size is not used.
	 */
	public void setTotalSize(int totalSize) {
	}

	public void process(@NotNull List<ApexTestResult> results) {
		// Each batch is appended after the previous ones, and null entries are dropped.
		ContainerUtil.addAllNotNull(this.testResults, results);
	}
}
