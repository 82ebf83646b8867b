/*
 * Result of a SOQL overlay action: an error string, the result metadata, and the raw result.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

public class SOQLResult {
    private String queryError;
    private QueryResultMetadata queryMetadata;
    /**
     * This is typed as Object, so callers must check its runtime type before they use it.
     */
    private Object queryResult;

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
