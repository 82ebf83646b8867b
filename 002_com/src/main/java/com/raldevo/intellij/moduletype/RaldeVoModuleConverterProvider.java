/*
 * Rewrites old project files during project conversion so that a module carrying a facet with
 * RaldeVoModuleType.ID also gets that module type. The provider is registered under the same ID
 * and hands the platform a project converter. That converter supplies a per-module processor. For
 * each module file the platform asks the processor whether conversion is needed, and calls process
 * only where the answer is true.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleConverterProvider extends ConverterProvider {

    /**
     * The module type ID also serves as this converter provider's identifier.
     */
    public RaldeVoModuleConverterProvider() {
        super(RaldeVoModuleType.ID);
    }

    @NotNull
    @Override
    public String getConversionDescription() {
        return "Update one or more modules for use with Illuminated Cloud.";
    }

    @NotNull
    @Override
    public ProjectConverter createConverter(@NotNull ConversionContext context) {
        return new RaldeVoProjectConverter();
    }

    private static class RaldeVoProjectConverter extends ProjectConverter {

        @Nullable
        @Override
        public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
            // Supplying this processor is what gives the converter per-module work; the project
            // converter overrides nothing else.
            return new RaldeVoModuleConversionProcessor();
        }
    }

    private static class RaldeVoModuleConversionProcessor extends ConversionProcessor<ModuleSettings> {

        @Override
        public boolean isConversionNeeded(ModuleSettings moduleSettings) {
            // While LicenseValidator.isProductDisabled() returns true, no module is flagged, so no
            // conversion is offered.
            if(LicenseValidator.isProductDisabled()) {
                return false;
            }

            Element facetElement = moduleSettings.getFacetElement(RaldeVoModuleType.ID);
            boolean hasRaldeVoFacet = facetElement != null;
            String moduleType = moduleSettings.getModuleType();
            // Calling equals on the constant means a null module type gives false rather than an
            // exception.
            boolean hasRaldeVoModuleType = RaldeVoModuleType.ID.equals(moduleType);
            // Examples: facet present with type "JAVA_MODULE" gives true; facet present with type
            // "RaldeVo" gives false; no facet gives false whatever the type.
            return hasRaldeVoFacet && !hasRaldeVoModuleType;
        }

        @Override
        public void process(ModuleSettings moduleSettings) throws CannotConvertException {

            // Only the type is rewritten and the facet stays, so afterwards isConversionNeeded
            // returns false for this module.
            moduleSettings.setModuleType(RaldeVoModuleType.ID);
        }
    }

}
