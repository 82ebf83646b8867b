// Stand-in for the IntelliJ Platform: identifies a facet type.
package com.intellij.facet;

public final class FacetTypeId<F extends Facet> {
    private final String debugName;

    public FacetTypeId(String debugName) { this.debugName = debugName; }

    @Override public String toString() { return debugName; }
}
