/*
 * Declares the module type registered under the ID "RaldeVo" and supplies its builder, display
 * name, description and icons. The project SDK decides whether a module of this type is usable.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleTypeManager;
import com.intellij.openapi.projectRoots.Sdk;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleType extends ModuleType<RaldeVoModuleBuilder>
{
    /**
     * getInstance passes the same literal to findByID, so the two strings must stay equal or the
     * lookup will not find this type.
     */
    public static final String ID = "RaldeVo";

    public static RaldeVoModuleType getInstance()
    {
        // Returns the instance the module type manager registered for this ID instead of
        // constructing a new one, so callers share that object.
        return (RaldeVoModuleType)ModuleTypeManager.getInstance().findByID("RaldeVo");
    }

    public RaldeVoModuleType() {
        super(ID);
    }

    @NotNull
    @Override
    public RaldeVoModuleBuilder createModuleBuilder() {
        // Each call returns a fresh builder, so no builder state carries over between wizard runs.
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
    public Icon getBigIcon() {
        return AllIcons.Modules.Types.JavaModule;
    }

    @Override
    public Icon getNodeIcon(@Deprecated boolean b) {
        return AllIcons.Nodes.Module;
    }

    @Override
    public boolean isValidSdk(@NotNull Module module, @Nullable Sdk projectSdk) {
        // Only an SDK of RaldeVoSdkType is valid, and a module with no project SDK is
        // always invalid.
        return projectSdk != null && projectSdk.getSdkType() instanceof RaldeVoSdkType;
    }
}
