/*
 * Describes a query result as a whole: its entity, key prefix, grouping and id flags, and a column
 * description for each column.
 */
package com.raldevo.intellij.debugger.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class QueryResultMetadata {
 
	private List<QueryResultColumnMetadata> columnMetadata;
	private String entityName;
	private boolean groupBy;
	private boolean idSelected;
	private String keyPrefix;

	public QueryResultMetadata() {
	}

	public List<QueryResultColumnMetadata> getColumnMetadata() {

		// Creates the list on first access and keeps it, so the getter never returns null and
		// later calls see what was added.
		if (this.columnMetadata == null) {
			this.columnMetadata = new ArrayList<>();
		}
		return columnMetadata;
	}

	public String getEntityName() {return entityName;}

	public boolean isGroupBy() {return groupBy;}

	public boolean isIdSelected() {return idSelected;}

	public String getKeyPrefix() {return keyPrefix;}
}
