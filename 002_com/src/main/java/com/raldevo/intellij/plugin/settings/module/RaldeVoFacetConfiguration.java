package com.raldevo.intellij.plugin.settings.module;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.module.Module;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps configuration based on the {@link com.intellij.facet.FacetConfiguration} interface.  The
 * actual settings are persisted through the {@link RaldeVoModuleFacetState}.
 */
public class RaldeVoFacetConfiguration implements FacetConfiguration, PersistentStateComponent<RaldeVoModuleFacetState>
{

    /* RaldeVoModuleFacetState */
    private RaldeVoModuleFacetState facetState = new RaldeVoModuleFacetState();

    @Override
    public FacetEditorTab[] createEditorTabs(final FacetEditorContext context, final FacetValidatorsManager validatorsManager)
    {
        return new FacetEditorTab[] {new RaldeVoModuleFacetEditor(context, this)};
    }

    /**
     * Left empty because settings persist through getState and loadState.
     */
    @Override
    public void readExternal(final Element element)
    {
    }

    @Override
    public void writeExternal(final Element element)
    {
    }

    @Nullable
    @Override
    public RaldeVoModuleFacetState getState()
    {
        // Returns the live object rather than a copy. Changes made through it are what gets saved.
        return facetState;
    }

    @Override
    public void loadState(final RaldeVoModuleFacetState state)
    {
        // Replaces the whole state. Until this is called, the default instance created with the
        // field is used.
        facetState = state;
    }

    /**
     * Makes the given state the module facet's state and writes the facet configuration to the
     * module file. A module without the facet is left as it is.
     */
    public static void saveFacetConfiguration(@NotNull final Module module, @NotNull final RaldeVoModuleFacetState state)
    {
        final FacetManager facetManager = FacetManager.getInstance(module);
        final RaldeVoFacet facet = facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID);
        if (facet != null) {
            facet.getConfiguration().loadState(state);
            facetManager.createModifiableModel().commit();
        }
    }
}
