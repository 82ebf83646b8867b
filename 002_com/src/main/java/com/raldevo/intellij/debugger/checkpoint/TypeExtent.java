/*
 * One type's share of a heap dump: its type name, collection type, instance count, total size,
 * attribute definitions and heap addresses. The int fields read 0 when unset.
 */
package com.raldevo.intellij.debugger.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class TypeExtent {

	private String collectionType;
	private int count;
	private List<AttributeDefinition> definition;
	private List<HeapAddress> extent;
	private int totalSize;
	private String typeName;


	public TypeExtent() {
	}

	public String getCollectionType() {return collectionType;}

	public int getCount() {return count;}

	public List<AttributeDefinition> getDefinition() {

		// Created on first access and stored, so the getter never returns null and items added to
		// it persist.
		if (this.definition == null) {
			this.definition = new ArrayList<>();
		}
		return definition;
	}

	public List<HeapAddress> getExtent() {

		// Same lazy creation as the definition list, for the heap address list.
		if (this.extent == null) {
			this.extent = new ArrayList<>();
		}
		return extent;
	}

	public int getTotalSize() {return totalSize;}

	public String getTypeName() {return typeName;}
}
