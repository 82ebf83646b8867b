// Stand-in for the IntelliJ Platform: edits to a module's facets, applied (and written to the module file) on commit.
package com.intellij.facet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifiableFacetModel {
    private final FacetManager manager;
    private final List<Facet<?>> facets;
    private final Map<Facet<?>, String> newNames = new HashMap<>();

    ModifiableFacetModel(FacetManager manager) {
        this.manager = manager;
        this.facets = new ArrayList<>(manager.facets);
    }

    public void addFacet(Facet facet) { facets.add(facet); }

    public void rename(Facet facet, String newName) { newNames.put(facet, newName); }

    public void commit() {
        newNames.forEach((facet, name) -> facet.name = name);
        manager.facets.clear();
        manager.facets.addAll(facets);
        manager.save();
    }
}
