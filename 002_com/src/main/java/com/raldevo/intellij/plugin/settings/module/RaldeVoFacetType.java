package com.raldevo.intellij.plugin.settings.module;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The facet type of a RaldeVo module. Its string id is what the module file stores for
 * the facet.
 */
public class RaldeVoFacetType extends FacetType<RaldeVoFacet, RaldeVoFacetConfiguration> {
    public static final FacetTypeId<RaldeVoFacet> TYPE_ID = new FacetTypeId<>("RaldeVo");
    public static final Icon ICON = IconManager.getInstance().getIcon("/images/RaldeVoLogo_16x16.png", RaldeVoFacetType.class);

    public RaldeVoFacetType() {
        super(TYPE_ID, "RaldeVo", "RaldeVo");
    }

    @Override
    public Icon getIcon() {
        return ICON;
    }

    @Override
    public RaldeVoFacetConfiguration createDefaultConfiguration() {
        return new RaldeVoFacetConfiguration();
    }

    @Override
    public RaldeVoFacet createFacet(@NotNull Module module, String name, @NotNull RaldeVoFacetConfiguration configuration, Facet underlyingFacet) {
        return new RaldeVoFacet(this, module, name, configuration, underlyingFacet);
    }
}
