/*
 * Heap snapshot tied to a class and namespace, held as a list of type extents.
 */
package com.raldevo.intellij.debugger.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class HeapDump {

	private String className;
	private List<TypeExtent> extents;
	private String namespace;

	public HeapDump() {
	}

	public String getClassName() {return className;}

	public List<TypeExtent> getExtents() {
		// Creates and keeps an empty list on first access, so the getter never returns null and
		// additions go into the stored list.
		if (this.extents == null) {
			this.extents = new ArrayList<>();
		}
		return extents;
	}

	public String getNamespace() {return namespace;}

}
