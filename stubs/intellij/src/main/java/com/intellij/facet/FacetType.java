// Stand-in for the IntelliJ Platform: a kind of facet, registered as extension com.intellij.facetType.
package com.intellij.facet;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

import javax.swing.Icon;

/**
 * Holds the id, string id and presentable name given to the constructor. findInstance returns the
 * registered com.intellij.facetType extension of the given class.
 */
public abstract class FacetType<F extends Facet, C extends FacetConfiguration> {
    static final ExtensionPointName<FacetType<?, ?>> EP_NAME = ExtensionPointName.create("com.intellij.facetType");
    private final FacetTypeId<F> id;
    private final String stringId;
    private final String presentableName;

    protected FacetType(FacetTypeId<F> id, String stringId, String presentableName) {
        this.id = id;
        this.stringId = stringId;
        this.presentableName = presentableName;
    }

    public static <T extends FacetType<?, ?>> T findInstance(Class<T> facetTypeClass) { return EP_NAME.findExtension(facetTypeClass); }

    public final FacetTypeId<F> getId() { return id; }

    public final String getStringId() { return stringId; }

    public String getPresentableName() { return presentableName; }

    public Icon getIcon() { return null; }

    public abstract C createDefaultConfiguration();

    public abstract F createFacet(Module module, String name, C configuration, Facet underlyingFacet);
}
