// Stand-in for the IntelliJ Platform: a kind of SDK, registered as extension com.intellij.sdkType.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jdom.Element;

import javax.swing.Icon;

public abstract class SdkType implements SdkTypeId {
    private static final ExtensionPointName<SdkType> EP_NAME = ExtensionPointName.create("com.intellij.sdkType");
    private final String name;

    protected SdkType(String name) { this.name = name; }

    /**
     * This stub calls findExtension, whereas the IntelliJ Platform's findInstance fails when no
     * registered SdkType has that class.
     */
    public static <T extends SdkType> T findInstance(Class<T> sdkTypeClass) { return EP_NAME.findExtension(sdkTypeClass); }

    @Override public String getName() { return name; }

    public abstract String suggestHomePath();

    public abstract boolean isValidSdkHome(String path);

    public abstract String suggestSdkName(String currentSdkName, String sdkHome);

    public abstract AdditionalDataConfigurable createAdditionalDataConfigurable(SdkModel sdkModel, SdkModificator sdkModificator);

    public abstract String getPresentableName();

    public abstract void saveAdditionalData(SdkAdditionalData additionalData, Element additional);

    public Icon getIcon() { return null; }
}
