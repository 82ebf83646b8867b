package com.raldevo.intellij.plugin.settings.module;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

/**
 * The actual facet for Illuminated Cloud.
 */
public class RaldeVoFacet extends Facet<RaldeVoFacetConfiguration>
{

    /**
     * underlyingFacet may be null, as it is for facets made by createFacet.
     */
    public RaldeVoFacet(final FacetType facetType, final Module module, final String name, final RaldeVoFacetConfiguration configuration,
                                 final Facet underlyingFacet)
    {
        super(facetType, module, name, configuration, underlyingFacet);
    }

    /**
     * Creates a new Illuminated Cloud {@link Facet} instance in the given module.
     *
     * @param module the module
     * @return the state of the Illuminated Cloud {@link Facet} attached to the module
     */
    public static RaldeVoModuleFacetState createFacet(@NotNull final Module module)
    {
        /* FacetManager */
        final FacetManager facetManager = FacetManager.getInstance(module);
        /* RaldeVoFacet */
        final RaldeVoFacet facet = (RaldeVoFacet)facetManager.createFacet(FacetType.findInstance(RaldeVoFacetType.class), "Illuminated Cloud", null);
        /* ModifiableFacetModel */
        final ModifiableFacetModel model = facetManager.createModifiableModel();
        // The facet becomes part of the module only when the modifiable model is committed.
        model.addFacet(facet);
        model.commit();
        // Returns the new facet's live state object, so values the caller sets on it are the ones
        // the configuration persists.
        return facet.getConfiguration().getState();
    }
}
