/*
 * Supplies the icons for the plugin's tree nodes, facet, build status and arrows, mostly by
 * aliasing platform icons and loading a few bundled images. getElementIcon builds the icon for an
 * Apex declaration in two stages. First, adjustFlags ORs modifier bits into the caller's flags
 * according to the declaration's kind. Then the platform layers those flags over the declaration's
 * own icon, and a visibility marker is set on the resulting row icon.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.icons.AllIcons;
import com.intellij.icons.AllIcons.Actions;
import com.intellij.icons.AllIcons.Javaee;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.openapi.util.IconLoader;
import com.intellij.psi.impl.ElementBase;
import com.intellij.ui.RowIcon;
import com.intellij.util.PlatformIcons;
import com.intellij.util.VisibilityIcons;

import javax.swing.Icon;

public class RaldeVoIcons extends AllIcons implements PlatformIcons {
    public static final Icon NAMESPACE_ICON = Nodes.Package;
    public static final Icon APEX_TRIGGER_ICON = ANONYMOUS_CLASS_ICON;
    public static final Icon ANONYMOUS_APEX_ICON = Nodes.EjbFinderMethod;
    public static final Icon SOQL_QUERY_ICON = Nodes.DataSchema;
    public static final Icon VISUALFORCE_PAGE_ICON = Javaee.WebModule;
    public static final Icon VISUALFORCE_COMPONENT_ICON = Javaee.WebModule;
    public static final Icon LIGHTNING_BUNDLE_DIRECTORY_ICON = Nodes.JarDirectory;
    public static final Icon LIGHTNING_APPLICATION_ICON = Actions.Lightning;
    public static final Icon LIGHTNING_COMPONENT_ICON = Actions.Lightning;
    public static final Icon LIGHTNING_EVENT_ICON = Actions.Lightning;
    public static final Icon LIGHTNING_INTERFACE_ICON = Actions.Lightning;
    public static final Icon LIGHTNING_TOKENS_ICON = Actions.Lightning;
    public static final Icon LIGHTNING_DESIGN_ICON = Actions.Lightning;
    public static final Icon LIGHTNING_AURADOC_ICON = Actions.Lightning;
    public static final Icon SOBJECT_TYPE_ICON = Nodes.DataTables;
    public static final Icon SOBJECT_FIELD_ICON = Nodes.DataColumn;
    public static final Icon FACET_ICON = IconLoader.getIcon("/images/RaldeVoLogo_16x16.png");
    /**
     * These are single distinct bits, so adjustFlags can OR any combination into one int without
     * one overwriting another; a static final field passed in with flags 0 comes out as 0x0600.
     */
    protected static final int FLAGS_ABSTRACT = 0x0100;
    protected static final int FLAGS_STATIC = 0x0200;
    protected static final int FLAGS_FINAL = 0x0400;
    public static final Icon GREEN_CHECKMARK_32x32 = IconLoader.getIcon("/images/GreenCheckmark_32x32.png");
    public static final Icon YELLOW_SIGN_32x32 = IconLoader.getIcon("/images/YellowSign_32x32.png");
    public static final Icon RED_X_32x32 = IconLoader.getIcon("/images/RedX_32x32.png");
    public static final Icon WORKING_32x32 = IconLoader.getIcon("/images/Working_32x32.png");
    public static final Icon GREEN_CHECKMARK_16x16 = IconLoader.getIcon("/images/GreenCheckmark_16x16.png");
    public static final Icon YELLOW_SIGN_16x16 = IconLoader.getIcon("/images/YellowSign_16x16.png");
    public static final Icon RED_X_16x16 = IconLoader.getIcon("/images/RedX_16x16.png");
    public static final Icon WORKING_16x16 = IconLoader.getIcon("/images/Working_16x16.png");
    public static final Icon ARROW_RIGHT = IconLoader.getIcon("/images/arrowRight.png");
    public static final Icon ARROW_DOWN = IconLoader.getIcon("/images/arrowDown.png");

    /**
     * The caller's flags are only a starting point, since bits implied by the declaration's
     * modifiers are added before layering; the returned RowIcon is the layered icon with its
     * visibility column filled in.
     */
    public static Icon getElementIcon(ApexDeclaration declaration, int flags) {
        flags = adjustFlags(declaration, flags);
        final RowIcon icon = ElementBase.createLayeredIcon(declaration, declaration.getElementIcon(), flags);

        // Access levels: 4 = public, 3 = protected, 2 = package-local, 1 = private
        int visibility = 2;
        // Apex visibility is mapped onto the platform's four access levels: GLOBAL becomes the
        // widest level 4, PROTECTED 3 and PRIVATE 1, while PUBLIC and any value not listed keep
        // level 2.
        final Visibility visibility1 = declaration.getVisibility();
        switch (visibility1) {
            case GLOBAL:
                visibility = 4;
                break;
            case PUBLIC:
                visibility = 2;
                break;
            case PROTECTED:
                visibility = 3;
                break;
            case PRIVATE:
                visibility = 1;
                break;
            default:
                break;
        }
        // Fills the visibility column of the row icon built above, so the same object that is
        // returned carries the marker.
        VisibilityIcons.setVisibilityIcon(visibility, icon);
        return icon;
    }

    /**
     * Only adds bits and never clears one the caller passed in. Enum constants always get final
     * and static. Fields and properties get final and static from their own modifiers, parameters
     * only final, and methods abstract and static. Any other declaration kind returns the flags
     * unchanged.
     */
    private static int adjustFlags(ApexDeclaration declaration, int flags) {
        if(declaration instanceof ApexEnumConstant) {
            flags |= FLAGS_FINAL;
            flags |= FLAGS_STATIC;
        } else if(declaration instanceof ApexFieldDeclaration) {
            if(declaration.hasModifier(ApexTypes.FINAL)) flags |= FLAGS_FINAL;
            if(declaration.hasModifier(ApexTypes.STATIC)) flags |= FLAGS_STATIC;
        } else if(declaration instanceof ApexFormalParameter) {
            if(declaration.hasModifier(ApexTypes.FINAL)) flags |= FLAGS_FINAL;
        } else if(declaration instanceof ApexMethodDeclaration) {
            if(declaration.hasModifier(ApexTypes.ABSTRACT)) flags |= FLAGS_ABSTRACT;
            if(declaration.hasModifier(ApexTypes.STATIC)) flags |= FLAGS_STATIC;
        } else if(declaration instanceof ApexPropertyDeclaration) {
            if(declaration.hasModifier(ApexTypes.FINAL)) flags |= FLAGS_FINAL;
            if(declaration.hasModifier(ApexTypes.STATIC)) flags |= FLAGS_STATIC;
        }
        return flags;
    }
}
