/*
 * Adds gutter navigation icons to Apex type and method declarations. Type declarations get up to
 * two markers: one pointing up to the resolved base class and interfaces, with a tooltip that
 * lists them, and one pointing down to derived types. Methods get one marker for each base
 * declaration (implements or overrides) plus one marker listing derived methods. Markers are
 * skipped when the product check fails and for members of the built-in Object and SObject types.
 * Every marker is anchored through getLineMarkerElement and built through
 * createNavigationGutterIconBuilder.
 */
package com.raldevo.intellij.editor;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexBaseClass;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.daemon.DaemonBundle;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ApexLineMarkerProvider extends RelatedItemLineMarkerProvider {

    /**
     * Two non-breaking spaces put in front of each related type name, so the names sit indented
     * under their "Extends" or "Implements" heading in the HTML-style tooltip.
     */
    private static final String TOOLTIP_INDENT_SPACING = "&nbsp;&nbsp;";

    protected void collectNavigationMarkers(@NotNull PsiElement element,
                                            @NotNull Collection<? super RelatedItemLineMarkerInfo> result) {
        // When the product check fails, no markers are produced for any element.
        if (!LicenseValidator.isProductEnabled()) {
            return;
        }

        if (!(element instanceof ApexDeclaration)) {
            return;
        }

        ApexDeclaration declaration = (ApexDeclaration) element;
        boolean isTypeDeclaration = declaration instanceof ApexTypeDeclaration;

        // Members of the built-in Object/SObject types get no markers; SObject type declarations themselves do
        ApexTypeDeclaration parentTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(declaration, false);
        // As a case table: a type declared inside SObject passes because isSobjectType is true,
        // while a method inside SObject, or anything inside Object, returns here with no markers.
        boolean inObjectType = ApexDataType.isInstance(parentTypeDeclaration, ApexDataType.OBJECT);
        boolean inSobjectType = ApexDataType.isInstance(parentTypeDeclaration, ApexDataType.SOBJECT);
        boolean isSobjectType = isTypeDeclaration && inSobjectType;
        if ((inObjectType || inSobjectType) && !isSobjectType) {
            return;
        }

        if (declaration instanceof ApexTypeDeclaration) {
            ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
            collectNavigationMarkers(typeDeclaration, result);
        }

        // Only interface methods and class methods are handled here, so constructors never get
        // markers.
        if (declaration instanceof ApexInterfaceMethodDeclaration || declaration instanceof ApexMethodDeclaration) {
            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
            collectNavigationMarkers(invokableDeclaration, result);
        }
    }

    /**
     * The first marker points up to the supertypes. Its targets and tooltip lines build up
     * together, so a single icon can navigate to the base class and to every resolved interface.
     * The second marker points down to derived types.
     */
    private void collectNavigationMarkers(ApexTypeDeclaration typeDeclaration, Collection<? super RelatedItemLineMarkerInfo> result) {
        Icon overridingIcon = AllIcons.Gutter.OverridingMethod;
        String tooltipText = "";
        List<ApexNameIdentifier> targetNameIdentifiers = new LinkedList<>();

        if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
            String baseClassFullName = classDeclaration.getBaseClassFullName();
            if (StringUtil.isNotEmpty(baseClassFullName)) {
                ApexBaseClass baseClass = classDeclaration.getBaseClass();
                if (baseClass != null) {
                    PsiReference[] references = baseClass.getReferences();
                    for (PsiReference reference : references) {
                        if (reference instanceof ApexDerivedDeclarationReference) {
                            ApexDerivedDeclarationReference derivedDeclarationReference = (ApexDerivedDeclarationReference) reference;
                            // The resolved element is cast straight to a class declaration. A
                            // reference that does not resolve yields null and is skipped, so it
                            // adds neither a target nor a tooltip line.
                            ApexClassDeclaration baseClassDeclaration = (ApexClassDeclaration) derivedDeclarationReference.resolve();
                            if (baseClassDeclaration != null) {
                                targetNameIdentifiers.add(baseClassDeclaration.getNameIdentifier());
                                // The tooltip is HTML-style text. For base class Foo it reads
                                // "Extends", a separator, then "&nbsp;&nbsp;Foo" and a separator.
                                tooltipText += "Extends" + RaldeVoConstants.LINE_SEPARATOR + TOOLTIP_INDENT_SPACING + baseClassDeclaration.getFullName() + RaldeVoConstants.LINE_SEPARATOR;
                            }
                        }
                    }
                }
            }
        }

        ApexImplementedInterfaces implementedInterfaces = null;
        // The heading defaults to "Implements". It switches to "Extends" only for interfaces,
        // whose supertypes are the interfaces they extend.
        String relationship = "Implements";
        if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
            List<String> implementedInterfaceFullNames = classDeclaration.getImplementedInterfaceFullNames();
            if (!ContainerUtil.isEmpty(implementedInterfaceFullNames)) {
                implementedInterfaces = classDeclaration.getImplementedInterfaces();
            }
        } else if (typeDeclaration instanceof ApexEnumDeclaration) {
            ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) typeDeclaration;
            List<String> implementedInterfaceFullNames = enumDeclaration.getImplementedInterfaceFullNames();
            if (!ContainerUtil.isEmpty(implementedInterfaceFullNames)) {
                implementedInterfaces = enumDeclaration.getImplementedInterfaces();
            }
        } else if (typeDeclaration instanceof ApexInterfaceDeclaration) {
            ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) typeDeclaration;
            List<String> implementedInterfaceFullNames = interfaceDeclaration.getExtendedInterfaceFullNames();
            if (!ContainerUtil.isEmpty(implementedInterfaceFullNames)) {
                implementedInterfaces = interfaceDeclaration.getExtendedInterfaces();
                relationship = "Extends";
            }
        }

        if (implementedInterfaces != null) {
            // The heading is written once, then one indented line is added for each resolved
            // interface. For example, a class implementing A and B adds "Implements", a separator,
            // "&nbsp;&nbsp;A", a separator, "&nbsp;&nbsp;B" and a separator.
            tooltipText += relationship + RaldeVoConstants.LINE_SEPARATOR;
            PsiReference[] references = implementedInterfaces.getReferences();
            for (PsiReference reference : references) {
                if (reference instanceof ApexDerivedDeclarationReference) {
                    ApexDerivedDeclarationReference derivedDeclarationReference = (ApexDerivedDeclarationReference) reference;
                    ApexDeclaration implementedInterfaceDeclaration = (ApexDeclaration) derivedDeclarationReference.resolve();
                    if (implementedInterfaceDeclaration != null) {
                        targetNameIdentifiers.add(implementedInterfaceDeclaration.getNameIdentifier());
                        tooltipText += TOOLTIP_INDENT_SPACING + implementedInterfaceDeclaration.getFullName() + RaldeVoConstants.LINE_SEPARATOR;
                    }
                }
            }
        }

        // The upward marker is added only if at least one supertype resolved. A heading written
        // for interfaces that all failed to resolve therefore never appears.
        if (!ContainerUtil.isEmpty(targetNameIdentifiers)) {
            NavigationGutterIconBuilder<PsiElement> builder =
                    createNavigationGutterIconBuilder(overridingIcon, targetNameIdentifiers.toArray(new PsiElement[targetNameIdentifiers.size()]))
                            .setTooltipText(tooltipText);

            result.add(builder.createLineMarkerInfo(getLineMarkerElement(typeDeclaration)));
        }

        List<? extends ApexTypeDeclaration> derivedDeclarations = typeDeclaration.getDerivedDeclarations();
        // Classes get subclass wording and the overridden icon. Interfaces, and also enums, get
        // interface wording and the implemented icon.
        String overriddenTooltipText = typeDeclaration instanceof ApexClassDeclaration ? DaemonBundle.message("class.is.subclassed.too.many") : DaemonBundle.message("interface.is.implemented.too.many");
        Icon overriddenIcon = typeDeclaration instanceof ApexClassDeclaration ? AllIcons.Gutter.OverridenMethod : AllIcons.Gutter.ImplementedMethod;

        List<ApexNameIdentifier> derivedNameIdentifiers = new LinkedList<>();
        for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
            derivedNameIdentifiers.add(derivedDeclaration.getNameIdentifier());
        }

        // This second marker uses the same anchor as the upward one, so a type can show two icons
        // on its name line.
        if (!ContainerUtil.isEmpty(derivedNameIdentifiers)) {
            NavigationGutterIconBuilder<PsiElement> builder =
                    createNavigationGutterIconBuilder(overriddenIcon, derivedNameIdentifiers.toArray(new PsiElement[derivedNameIdentifiers.size()]))
                            .setTooltipText(overriddenTooltipText);

            result.add(builder.createLineMarkerInfo(getLineMarkerElement(typeDeclaration)));
        }
    }

    /**
     * Builds one upward marker for each base declaration of a method, followed by a single
     * downward marker covering all derived methods.
     */
    private void collectNavigationMarkers(ApexInvokableDeclaration invokableDeclaration, Collection<? super RelatedItemLineMarkerInfo> result) {
        List<? extends ApexDeclaration> baseDeclarations = invokableDeclaration.getBaseDeclarations();
        for (ApexDeclaration baseDeclaration : baseDeclarations) {
            ApexTypeDeclaration baseTypeDeclaration = baseDeclaration.getContainingTypeDeclaration();

            Icon icon = null;
            String tooltipText = null;
            // A base is counted as implemented when it is an interface method or an abstract class
            // method, and as overridden when it is any other class method. Any other kind of base
            // returns from the whole method, which skips the remaining bases and the derived
            // marker.
            if (baseDeclaration instanceof ApexInterfaceMethodDeclaration || (baseDeclaration instanceof ApexMethodDeclaration && baseDeclaration.hasModifier(ApexTypes.ABSTRACT))) {
                icon = AllIcons.Gutter.ImplementingMethod;
                // The empty string fills the message's first argument, and the base type's full
                // name fills the second.
                tooltipText = DaemonBundle.message("method.implements", "", baseTypeDeclaration.getFullName());
            } else if (baseDeclaration instanceof ApexMethodDeclaration) {
                icon = AllIcons.Gutter.OverridingMethod;
                tooltipText = DaemonBundle.message("method.overrides", "", baseTypeDeclaration.getFullName());
            } else {
                return;
            }

            // Each base gets its own icon that navigates to that single base name, unlike type
            // declarations, which merge all their supertypes into one icon.
            NavigationGutterIconBuilder<PsiElement> builder = createNavigationGutterIconBuilder(icon, baseDeclaration.getNameIdentifier())
                    .setTooltipText(tooltipText);

            result.add(builder.createLineMarkerInfo(getLineMarkerElement(invokableDeclaration)));
        }

        List<? extends ApexDeclaration> derivedDeclarations = invokableDeclaration.getDerivedDeclarations();
        if (!ContainerUtil.isEmpty(derivedDeclarations)) {
            // Derived methods count as implementations when this method is an interface method or
            // is abstract. Otherwise they count as overrides, which picks the tooltip text and the
            // icon below.
            boolean isImplementation = invokableDeclaration instanceof ApexInterfaceMethodDeclaration || invokableDeclaration.hasModifier(ApexTypes.ABSTRACT);

            String overriddenTooltipText = isImplementation ? DaemonBundle.message("method.is.implemented.too.many") : DaemonBundle.message("method.is.overridden.too.many");
            Icon overriddenIcon = isImplementation ? AllIcons.Gutter.ImplementedMethod : AllIcons.Gutter.OverridenMethod;

            List<ApexNameIdentifier> derivedNameIdentifiers = new LinkedList<>();
            for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
                derivedNameIdentifiers.add(derivedDeclaration.getNameIdentifier());
            }

            if (!ContainerUtil.isEmpty(derivedNameIdentifiers)) {
                NavigationGutterIconBuilder<PsiElement> builder =
                        createNavigationGutterIconBuilder(overriddenIcon, derivedNameIdentifiers.toArray(new PsiElement[derivedNameIdentifiers.size()]))
                                .setTooltipText(overriddenTooltipText);

                result.add(builder.createLineMarkerInfo(getLineMarkerElement(invokableDeclaration)));
            }
        }
    }

    // Prefers the single leaf element of the name identifier as the marker anchor
    @NotNull
    private static PsiElement getLineMarkerElement(@NotNull ApexDeclaration declaration) {
        PsiElement lineMarkerElement = declaration;
        ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
        if (nameIdentifier != null) {
            // A leaf is an element with no children. When the name has exactly one leaf, the
            // marker sits on that token; otherwise it falls back to the whole declaration.
            PsiElement[] leafElements = PsiTreeUtil.collectElements(nameIdentifier, element -> element.getFirstChild() == null);

            if (leafElements.length == 1) {
                lineMarkerElement = leafElements[0];
            }
        }

        return lineMarkerElement;
    }

    /**
     * The first function turns each navigated element into a singleton collection of itself. The
     * second builds goto-related items for all targets, each labeled with the name of its
     * containing file's type. The same targets array is then set on the builder as the navigation
     * targets.
     */
    private NavigationGutterIconBuilder<PsiElement> createNavigationGutterIconBuilder(Icon icon, PsiElement... targets) {
        return NavigationGutterIconBuilder.create(icon,
                new NotNullFunction<PsiElement, Collection<? extends PsiElement>>() {
                    @Override
                    @NotNull
                    public Collection<? extends PsiElement> fun(PsiElement element) {
                        return Collections.singleton(element);
                    }
                },
                new NotNullFunction<PsiElement, Collection<? extends GotoRelatedItem>>() {
                    @Override
                    @NotNull
                    public Collection<? extends GotoRelatedItem> fun(PsiElement element) {
                        // The targets array from the enclosing call is captured here, so every
                        // anchor element gets the same related items, one for each target and in
                        // the order given.
                        List<GotoRelatedItem> relatedItems = new ArrayList<>(targets.length);
                        for (PsiElement target : targets) {
                            PsiFile containingFile = ApexPsiUtil.getContainingFile(target);
                            FileType containingFileType = containingFile.getFileType();
                            String containingFileTypeName = containingFileType.getName();
                            relatedItems.add(new GotoRelatedItem(target, containingFileTypeName));
                        }
                        return relatedItems;
                    }
                }).setTargets(targets);
    }

}
