/*
 * Supplies the icons the plugin shows for Apex declarations, Salesforce metadata types and project
 * files. The constants either reuse platform icons or load bundled images from the classpath.
 * getElementIcon builds a row icon for a declaration in three steps: adjustFlags adds abstract,
 * static and final bits from the declaration's modifiers, ElementBase.createLayeredIcon draws the
 * base icon with those flags, and setVisibilityIcon writes a visibility marker into index 1 of the
 * row. The two getMetadataTypeIcon overloads map a metadata type name, or a virtual file, to an
 * icon and fall back to a generic one.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.filetype.ApexTriggerFileType;
import com.raldevo.intellij.filetype.PermissionSetFileType;
import com.raldevo.intellij.filetype.ProfileFileType;
import com.raldevo.intellij.filetype.SobjectFileType;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.ElementBase;
import com.intellij.ui.RowIcon;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ui.EmptyIcon;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.metadata.PermissionSet;
import com.sforce.soap.metadata.Profile;
import com.sforce.soap.metadata.StaticResource;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extending AllIcons and implementing PlatformIcons lets inherited constants such as
 * ANONYMOUS_CLASS_ICON, FOLDER_ICON and PUBLIC_ICON be used unqualified throughout the class.
 */
public class RaldeVoIcons extends com.intellij.icons.AllIcons implements PlatformIcons {

    /**
     * Triggers reuse the anonymous class icon and have no image of their own.
     */
    public static final Icon APEX_TRIGGER_ICON = ANONYMOUS_CLASS_ICON;
    public static final Icon ANONYMOUS_APEX_ICON = AllIcons.Nodes.EjbFinderMethod;

    public static final Icon SOQL_QUERY_ICON = AllIcons.Nodes.DataSchema;

    /**
     * Pages and components share one icon, so the icon alone cannot tell them apart.
     */
    public static final Icon VISUALFORCE_PAGE_ICON = AllIcons.Javaee.WebModule;
    public static final Icon VISUALFORCE_COMPONENT_ICON = AllIcons.Javaee.WebModule;

    public static final Icon LIGHTNING_BUNDLE_DIRECTORY_ICON = AllIcons.Nodes.JarDirectory;
    /**
     * Every Lightning definition kind below shares the same Lightning action icon.
     */
    public static final Icon LIGHTNING_APPLICATION_ICON = AllIcons.Actions.Lightning;
    public static final Icon LIGHTNING_COMPONENT_ICON = AllIcons.Actions.Lightning;
    public static final Icon LIGHTNING_EVENT_ICON = AllIcons.Actions.Lightning;
    public static final Icon LIGHTNING_INTERFACE_ICON = AllIcons.Actions.Lightning;
    public static final Icon LIGHTNING_TOKENS_ICON = AllIcons.Actions.Lightning;

    public static final Icon LIGHTNING_DESIGN_ICON = AllIcons.Actions.Lightning;
    public static final Icon LIGHTNING_AURADOC_ICON = AllIcons.Actions.Lightning;

    public static final Icon SOBJECT_TYPE_ICON = AllIcons.Nodes.DataTables;
    public static final Icon SOBJECT_FIELD_ICON = AllIcons.Nodes.DataColumn;
    public static final Icon PICKLIST_FIELD_VALUE_ICON = AllIcons.Toolwindows.ToolWindowMessages;

    /**
     * Module and facet icons load the same bundled logo from the classpath.
     */
    public static final Icon MODULE_TYPE_ICON = IconLoader.getIcon("/images/RaldeVoLogo_16x16.png");
    public static final Icon FACET_ICON = IconLoader.getIcon("/images/RaldeVoLogo_16x16.png");

    /**
     * These bits are ORed into the caller's flags before layering. For example, a static final
     * field adds 512 + 1024 = 1536 to whatever flags were passed in.
     */
    private static final int FLAGS_ABSTRACT = 1 << 8;
    private static final int FLAGS_STATIC = 1 << 9;
    private static final int FLAGS_FINAL = 1 << 10;

    /**
     * Status images come in 32x32 and 16x16 variants that share the same four states.
     */
    public static final Icon GREEN_CHECKMARK_32x32 = IconLoader.getIcon("/images/GreenCheckmark_32x32.png");
    public static final Icon YELLOW_SIGN_32x32 = IconLoader.getIcon("/images/YellowSign_32x32.png");
    public static final Icon RED_X_32x32 = IconLoader.getIcon("/images/RedX_32x32.png");
    public static final Icon WORKING_32x32 = IconLoader.getIcon("/images/Working_32x32.png");

    public static final Icon GREEN_CHECKMARK_16x16 = IconLoader.getIcon("/images/GreenCheckmark_16x16.png");
    public static final Icon YELLOW_SIGN_16x16 = IconLoader.getIcon("/images/YellowSign_16x16.png");
    public static final Icon RED_X_16x16 = IconLoader.getIcon("/images/RedX_16x16.png");
    public static final Icon WORKING_16x16 = IconLoader.getIcon("/images/Working_16x16.png");

    /**
     * Connector images, one plain and one with the DX suffix, loaded like the status images.
     */
    public static final Icon CONNECTOR = IconLoader.getIcon("/images/connector.png");
    public static final Icon CONNECTOR_DX = IconLoader.getIcon("/images/connector_dx.png");

    /**
     * Flags from the caller pass through adjustFlags unchanged except for added modifier bits.
     * createLayeredIcon must run before setVisibilityIcon, because the visibility step writes into
     * the row icon it returns.
     */
    public static Icon getElementIcon(ApexDeclaration dec, int flags) {
        flags = adjustFlags(dec, flags);
        Icon baseIcon = dec.getElementIcon();
        RowIcon rowIcon = ElementBase.createLayeredIcon(dec, baseIcon, flags);

        // Access levels: 1 = private, 2 = protected, 3 = package-local, 4 = public
        int vis = 3;
        // getVisibility() must not return null, since switching on a null enum throws
        // NullPointerException. The initial 3 is kept only if no case matches.
        ApexDeclaration.Visibility visibility = dec.getVisibility();
        switch (visibility) {
            // Apex GLOBAL maps to the platform's public level 4. Apex PUBLIC therefore drops to
            // package-local 3, so a public Apex method shows the package-local marker.
            case GLOBAL: {
                vis = 4;
                break;
            }
            case PUBLIC: {
                vis = 3;
                break;
            }
            case PROTECTED: {
                vis = 2;
                break;
            }
            case PRIVATE: {
                vis = 1;
                break;
            }
        }
        // The numeric level follows the platform scale written above, and setVisibilityIcon turns
        // it back into an icon.
        setVisibilityIcon(vis, rowIcon);
        return rowIcon;
    }

    /**
     * Only the five declaration kinds below gain bits; any other declaration returns its flags
     * unchanged. Bits are only ever set, never cleared.
     */
    private static int adjustFlags(ApexDeclaration dec, int flags) {
        if (dec instanceof ApexEnumConstant) {
            // Enum constants are marked final and static whatever their written modifiers.
            flags |= FLAGS_FINAL;
            flags |= FLAGS_STATIC;
        } else if (dec instanceof ApexFieldDeclaration) {
            if ( dec.hasModifier(ApexTypes.FINAL)) {
                flags |= FLAGS_FINAL;
            }
            if ( dec.hasModifier(ApexTypes.STATIC)) {
                flags |= FLAGS_STATIC;
            }
        } else if (dec instanceof ApexFormalParameter) {
            if ( dec.hasModifier(ApexTypes.FINAL)) {
                flags |= FLAGS_FINAL;
            }
        } else if (dec instanceof ApexMethodDeclaration) {
            if ( dec.hasModifier(ApexTypes.ABSTRACT)) {
                flags |= FLAGS_ABSTRACT;
            }
            if ( dec.hasModifier(ApexTypes.STATIC)) {
                flags |= FLAGS_STATIC;
            }
        } else if (dec instanceof ApexPropertyDeclaration) {
            if ( dec.hasModifier(ApexTypes.FINAL)) {
                flags |= FLAGS_FINAL;
            }
            if ( dec.hasModifier(ApexTypes.STATIC)) {
                flags |= FLAGS_STATIC;
            }
        }
        return flags;
    }

    /**
     * Checks run in order and the first match wins. Any type name that matches none of them,
     * including an empty string, gets the XML icon, so the result is never null.
     */
    @NotNull
    public static Icon getMetadataTypeIcon(final @NotNull String metadataType) {
        Icon result = null;

        if (RaldeVoMetadataUtil.isMetadataType(ApexClass.class, metadataType)) {
            result = ApexClassFileType.INSTANCE.getIcon();
        } else if (RaldeVoMetadataUtil.isMetadataType(ApexTrigger.class, metadataType)) {
            result = ApexTriggerFileType.INSTANCE.getIcon();
        } else if (RaldeVoMetadataUtil.isMetadataType(ApexPage.class, metadataType)) {
            result = VisualforcePageFileType.INSTANCE.getIcon();
        } else if (RaldeVoMetadataUtil.isMetadataType(ApexComponent.class, metadataType)) {
            result = VisualforceComponentFileType.INSTANCE.getIcon();
        } else if (RaldeVoMetadataUtil.isMetadataType(PermissionSet.class, metadataType)) {
            result = PermissionSetFileType.INSTANCE.getIcon();
        } else if (RaldeVoMetadataUtil.isMetadataType(Profile.class, metadataType)) {
            result = ProfileFileType.INSTANCE.getIcon();
        } else if (RaldeVoMetadataUtil.isMetadataType(CustomObject.class, metadataType)) {
            result = SobjectFileType.INSTANCE.getIcon();
        } else if (RaldeVoMetadataUtil.isMetadataType(StaticResource.class, metadataType)) {
            // Static resources have no dedicated icon and use the generic any-type file icon.
            result = AllIcons.FileTypes.Any_type;
        } else if (RaldeVoMetadataUtil.isMetadataType(AuraDefinitionBundle.class, metadataType)) {
            // Aura bundles are directories, so they use the bundle directory icon rather than a
            // file type icon.
            result =  LIGHTNING_BUNDLE_DIRECTORY_ICON;
        } else {
            result = AllIcons.FileTypes.Xml;
        }

        return result;
    }

    /**
     * Directories resolve through their PSI directory with icon flags 0. Files use the icon of the
     * PSI file's type, which can differ from the raw virtual file's type.
     */
    @NotNull
    public static Icon getMetadataTypeIcon(final @NotNull Project project,
                                           final @NotNull VirtualFile virtualFile) {
        Icon result = null;
        if (virtualFile.isDirectory()) {
            PsiDirectory psiDeveloperVirtualFile = PsiManager.getInstance(project).findDirectory(virtualFile);
            if (psiDeveloperVirtualFile != null) {
                result = psiDeveloperVirtualFile.getIcon(0);
            }
        } else {
            PsiFile psiVf = PsiManager.getInstance(project).findFile(virtualFile);
            if (psiVf != null) {
                result = psiVf.getFileType().getIcon();
            }
        }
        // This fallback covers both a failed PSI lookup and a PSI icon that came back null.
        if (result == null) {
            if (virtualFile.isDirectory()) {
                result = FOLDER_ICON;
            } else {
                result = virtualFile.getFileType().getIcon();
            }
        }
        return result;
    }

    /**
     * Levels 1 to 4 select private, protected, package-local and public. For any other value, such
     * as 0 or 5, an empty icon the size of PUBLIC_ICON holds the place so rows stay aligned.
     */
    public static void setVisibilityIcon(int visibility, @NotNull RowIcon dest) {
        Icon visibII;
        switch (visibility) {
            case 1: {
                visibII = PlatformIcons.PRIVATE_ICON;
                break;
            }
            case 2: {
                visibII = PlatformIcons.PROTECTED_ICON;
                break;
            }
            case 3: {
                visibII = PACKAGE_LOCAL_ICON;
                break;
            }
            case 4: {
                visibII = PUBLIC_ICON;
                break;
            }
            default: {
                // If PUBLIC_ICON is null there is nothing to size the placeholder from, so dest is
                // left unchanged.
                if (PUBLIC_ICON == null) {
                    return;
                }

                visibII = EmptyIcon.create(PUBLIC_ICON);
                break;
            }
        }

        // Index 1 sits beside the layered element icon in the row, replacing any marker already
        // there.
        dest.setIcon(visibII, 1);
    }

}
