/*
 * Outcome of a SOQL action: an error text, result metadata and the raw result.
 */
package com.raldevo.intellij.debugger.checkpoint;

public class SOQLResult {

	private String queryError;
	private QueryResultMetadata queryMetadata;
	/**
	 * Typed as Object, so callers must check its runtime type before use.
	 */
	private Object queryResult;

	public SOQLResult() {
	}

	public String getQueryError() {
		return queryError;
	}

	public QueryResultMetadata getQueryMetadata() {
		return queryMetadata;
	}

	public Object getQueryResult() {
		return queryResult;
	}
}
