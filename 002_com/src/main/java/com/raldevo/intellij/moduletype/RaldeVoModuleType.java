/*
 * Defines the module type registered under ID. It supplies the builder, display name, description
 * and node icon, and accepts only SDKs of RaldeVoSdkType. getInstance fetches the
 * platform-registered instance instead of making a new one.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleTypeManager;
import com.intellij.openapi.projectRoots.Sdk;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleType extends ModuleType<RaldeVoModuleBuilder> {

    /**
     * The converter provider uses this same ID for the facet lookup, the module-type comparison,
     * and its own identifier.
     */
    public static final String ID = "RaldeVo";

    public static RaldeVoModuleType getInstance() {
        // The cast assumes that the type registered under ID is this class.
        return (RaldeVoModuleType) ModuleTypeManager.getInstance().findByID(ID);
    }

    public RaldeVoModuleType() {
        super(ID);
    }

    @NotNull
    @Override
    public RaldeVoModuleBuilder createModuleBuilder() {
        return new RaldeVoModuleBuilder();
    }

    @NotNull
    @Override
    public String getName() {
        return "Illuminated Cloud";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Illuminated Cloud module";
    }

    @Override
    public Icon getNodeIcon(@Deprecated boolean isOpened) {
        return RaldeVoIcons.MODULE_TYPE_ICON;
    }

    @Override
    public boolean isValidSdk(@NotNull Module module, @Nullable Sdk projectSdk) {
        // A null SDK fails, and so does any SDK whose type is not a RaldeVoSdkType or a subclass
        // of it.
        return projectSdk != null && projectSdk.getSdkType() instanceof RaldeVoSdkType;
    }
}
