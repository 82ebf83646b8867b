// Stand-in for the IntelliJ Platform: a facet (framework settings) of a module.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

/**
 * The underlyingFacet argument is dropped, whereas the platform class keeps it for
 * getUnderlyingFacet.
 */
public class Facet<C extends FacetConfiguration> {
    private final FacetType<?, ?> type;
    private final Module module;
    private final C configuration;
    String name;

    public Facet(FacetType facetType, Module module, String name, C configuration, Facet underlyingFacet) {
        this.type = facetType;
        this.module = module;
        this.name = name;
        this.configuration = configuration;
    }

    public FacetType<?, ?> getType() { return type; }

    public FacetTypeId<?> getTypeId() { return type.getId(); }

    public Module getModule() { return module; }

    public String getName() { return name; }

    public C getConfiguration() { return configuration; }
}
