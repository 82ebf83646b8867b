package com.raldevo.intellij.plugin.settings.module;

import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The module settings page opened by Configure Module: the facet editor of the module's
 * RaldeVo facet. Applying saves the facet configuration.
 */
public class RaldeVoModuleConfigurable implements Configurable {
    private final Module module;
    private RaldeVoModuleFacetEditor facetEditor;

    // The tab index is accepted for the callers; the facet editor has a single page.
    public RaldeVoModuleConfigurable(@NotNull Module module, int initialTabIndex) {
        this.module = module;
    }

    @Override
    public String getDisplayName() {
        return "RaldeVo Module '" + module.getName() + "'";
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        RaldeVoFacet facet = FacetManager.getInstance(module).getFacetByType(RaldeVoFacetType.TYPE_ID);
        if (facet == null) {
            return null;
        }
        facetEditor = new RaldeVoModuleFacetEditor(module, facet.getConfiguration());
        return facetEditor.createComponent();
    }

    @Override
    public boolean isModified() {
        return facetEditor != null && facetEditor.isModified();
    }

    @Override
    public void apply() throws ConfigurationException {
        if (facetEditor != null) {
            facetEditor.apply();
        }
    }

    @Override
    public void reset() {
        if (facetEditor != null) {
            facetEditor.reset();
        }
    }

    @Override
    public void disposeUIResources() {
        if (facetEditor != null) {
            facetEditor.disposeUIResources();
            facetEditor = null;
        }
    }
}
