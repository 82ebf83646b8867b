/*
 * Adds gutter navigation markers to Apex code, but only while the product license is enabled. The
 * overriding collectNavigationMarkers sends each element down one of three paths. Type
 * declarations get markers toward their base class and their implemented or extended interfaces,
 * plus one toward derived types. Methods get markers toward the methods they implement or
 * override, plus one toward their overrides. A simple reference that resolves to its own enclosing
 * invokable gets a recursive-call marker. Each marker is built by
 * createNavigationGutterIconBuilder and anchored through getLineMarkerElement.
 */
package com.raldevo.intellij.apex.editor.lineMarker;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.editor.highlighting.ApexClassTooltipLinkHandler;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexBaseClass;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.DaemonBundle;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ApexLineMarkerProvider extends RelatedItemLineMarkerProvider {
    /**
     * Two HTML non-breaking spaces, used to indent each link under its "Extends" or "Implements"
     * heading in the tooltip.
     */
    private static final String TOOLTIP_INDENT_SPACING = "&nbsp;&nbsp;";

    @Override
    protected void collectNavigationMarkers(@NotNull PsiElement element, @NotNull Collection<? super RelatedItemLineMarkerInfo<?>> result) {
        // When the product is not enabled, no markers of any kind are added.
        if (LicenseValidator.isProductEnabled()) {
            if (element instanceof ApexDeclaration) {
                ApexDeclaration declaration = (ApexDeclaration) element;
                boolean isTypeDeclaration = declaration instanceof ApexTypeDeclaration;
                ApexTypeDeclaration containingTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(declaration, false);
                // These two flags are computed from the enclosing type, not from the declaration
                // itself.
                boolean isObject = ApexDataType.isInstance(containingTypeDeclaration, ApexDataType.OBJECT);
                boolean isSObject = ApexDataType.isInstance(containingTypeDeclaration, ApexDataType.SOBJECT);
                // Because && binds tighter than ||, markers are collected when the enclosing type
                // is neither OBJECT nor SOBJECT, or when the declaration is itself a type
                // declaration inside an SOBJECT. For example, a method inside an SOBJECT type is
                // skipped, while a nested type inside it is kept.
                if (!isObject && !isSObject || isTypeDeclaration && isSObject) {
                    if (declaration instanceof ApexTypeDeclaration) {
                        this.collectNavigationMarkers((ApexTypeDeclaration) declaration, result);
                    } else if (declaration instanceof ApexInterfaceMethodDeclaration || declaration instanceof ApexMethodDeclaration) {
                        this.collectNavigationMarkers((ApexInvokableDeclaration) declaration, result);
                    }
                }
            } else if (element instanceof ApexSimpleRefExpression) {
                ApexSimpleRefExpression expression = (ApexSimpleRefExpression) element;
                // References outside any invokable declaration can never be recursive calls, so
                // only those with an enclosing invokable are checked.
                ApexInvokableDeclaration parentOfType = IcPsiUtil.getParentOfType(expression, ApexInvokableDeclaration.class);
                if (parentOfType != null) {
                    Collection<ApexDeclaration> declarations = ApexDeclarationReference.getReferencedDeclarations(expression);
                    for (ApexDeclaration referencedDeclaration : declarations) {
                        // A match means the reference resolves to the method it sits in. The
                        // marker navigates to that method's name, and the break keeps it to one
                        // marker per expression even if several referenced declarations match.
                        if (Objects.equals(parentOfType, referencedDeclaration)) {
                            NavigationGutterIconBuilder<PsiElement> builder = createNavigationGutterIconBuilder(AllIcons.Gutter.RecursiveMethod, parentOfType.getNameIdentifier()).setTooltipText("Recursive call");
                            result.add(builder.createLineMarkerInfo(getLineMarkerElement(expression)));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits at most two markers on the type's name. The first points up to the base class and
     * interfaces and shares one tooltip; the second points down to derived declarations.
     */
    private void collectNavigationMarkers(ApexTypeDeclaration declaration, Collection<? super RelatedItemLineMarkerInfo<?>> result) {
        NavigationGutterIconBuilder<PsiElement> builder;
        // The icon stays OverridingMethod unless the class implements interfaces, so an interface
        // that extends others also shows OverridingMethod.
        Icon icon = AllIcons.Gutter.OverridingMethod;
        String tooltipText = "";
        List<PsiElement> targets = new LinkedList<>();
        if (declaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
            // The base-class references are only walked when a full base name is recorded. Only
            // references that resolve become targets.
            if (StringUtil.isNotEmpty(classDeclaration.getBaseClassFullName())) {
                ApexBaseClass apexPsiElement = classDeclaration.getBaseClass();
                if (apexPsiElement != null) {
                    for (PsiReference reference : apexPsiElement.getReferences()) {
                        if (reference instanceof ApexDerivedDeclarationReference) {
                            PsiElement resolve = reference.resolve();
                            ApexClassDeclaration baseDeclaration = (ApexClassDeclaration) resolve;
                            if (baseDeclaration != null) {
                                targets.add(baseDeclaration.getNameIdentifier());
                                // Each resolved base adds an "Extends" heading followed by one
                                // indented link, each piece ending in a line separator.
                                tooltipText += "Extends" + RaldeVoConstants.LINE_SEPARATOR + TOOLTIP_INDENT_SPACING + ApexClassTooltipLinkHandler.createLink(baseDeclaration, declaration) + RaldeVoConstants.LINE_SEPARATOR;
                            }
                        }
                    }
                }
            }
        }

        // Holds the implements clause of a class or the extends clause of an interface. It stays
        // null when the type lists no such names, which skips the block below.
        PsiElement apexPsiElement = null;
        String tooltipTitle = "Implements";
        if (declaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
            if (!ContainerUtil.isEmpty(classDeclaration.getImplementedInterfaceFullNames())) {
                apexPsiElement = classDeclaration.getImplementedInterfaces();
                icon = AllIcons.Gutter.ImplementingMethod;
            }
        } else if (declaration instanceof ApexInterfaceDeclaration) {
            ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) declaration;
            if (!ContainerUtil.isEmpty(interfaceDeclaration.getExtendedInterfaceFullNames())) {
                apexPsiElement = interfaceDeclaration.getExtendedInterface();
                tooltipTitle = "Extends";
            }
        }

        if (apexPsiElement != null) {
            // The heading is appended once, before resolution. It stays in the tooltip even if no
            // reference resolves, but no marker is added unless targets is non-empty.
            tooltipText += tooltipTitle + RaldeVoConstants.LINE_SEPARATOR;
            for (PsiReference reference : apexPsiElement.getReferences()) {
                if (reference instanceof ApexDerivedDeclarationReference) {
                    PsiElement resolve = reference.resolve();
                    ApexDeclaration implementedDeclaration = (ApexDeclaration) resolve;
                    if (implementedDeclaration != null) {
                        targets.add(implementedDeclaration.getNameIdentifier());
                        tooltipText += TOOLTIP_INDENT_SPACING + ApexClassTooltipLinkHandler.createLink(implementedDeclaration, declaration) + RaldeVoConstants.LINE_SEPARATOR;
                    }
                }
            }
        }

        // The base class and the interfaces share this single marker and its combined tooltip.
        if (!ContainerUtil.isEmpty(targets)) {
            builder = createNavigationGutterIconBuilder(icon, targets.toArray(new PsiElement[0])).setTooltipText(tooltipText);
            result.add(builder.createLineMarkerInfo(getLineMarkerElement(declaration)));
        }

        List<? extends ApexDeclaration> derivedDeclarations = declaration.getDerivedDeclarations();
        // Classes use the platform's "subclassed" message with the OverridenMethod icon. Every
        // other type declaration, such as an interface, uses "Has implementations" with
        // ImplementedMethod.
        String tooltip = declaration instanceof ApexClassDeclaration ? DaemonBundle.message("class.is.subclassed.too.many") : "Has implementations";
        Icon derivedDeclarationIcon = declaration instanceof ApexClassDeclaration ? AllIcons.Gutter.OverridenMethod : AllIcons.Gutter.ImplementedMethod;
        List<PsiElement> derivedTargets = new LinkedList<>();
        for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
            derivedTargets.add(derivedDeclaration.getNameIdentifier());
        }

        if (!ContainerUtil.isEmpty(derivedTargets)) {
            builder = createNavigationGutterIconBuilder(derivedDeclarationIcon, derivedTargets.toArray(new PsiElement[0])).setTooltipText(tooltip);
            result.add(builder.createLineMarkerInfo(getLineMarkerElement(declaration)));
        }

    }

    /**
     * Adds one marker per base declaration, then at most one marker listing all derived
     * declarations. All of them are anchored on this method's name.
     */
    private void collectNavigationMarkers(ApexInvokableDeclaration declaration, Collection<? super RelatedItemLineMarkerInfo<?>> result) {
        NavigationGutterIconBuilder<PsiElement> builder;
        for (ApexDeclaration baseDeclaration : declaration.getBaseDeclarations()) {
            ApexTypeDeclaration containingTypeDeclaration = baseDeclaration.getContainingTypeDeclaration();
            Icon icon = null;
            String tooltip = null;

            if (baseDeclaration instanceof ApexInterfaceMethodDeclaration ||
                    (baseDeclaration instanceof ApexMethodDeclaration && baseDeclaration.hasModifier(ApexTypes.ABSTRACT))) {
                icon = AllIcons.Gutter.ImplementingMethod;
                tooltip = "Implements method in " + ApexClassTooltipLinkHandler.createLink(baseDeclaration, containingTypeDeclaration, declaration);
            } else if (baseDeclaration instanceof ApexMethodDeclaration) {
                icon = AllIcons.Gutter.OverridingMethod;
                tooltip = "Overrides method in " + ApexClassTooltipLinkHandler.createLink(baseDeclaration, containingTypeDeclaration, declaration);
            } else {
                // A base that is neither an interface method nor a method ends the whole call.
                // Markers already added stay, but later bases and the derived marker are not
                // processed.
                return;
            }

            // Clicking this marker navigates to the base method's name identifier. The tooltip
            // links through the base's containing type.
            builder = createNavigationGutterIconBuilder(icon, baseDeclaration.getNameIdentifier()).setTooltipText(tooltip);
            result.add(builder.createLineMarkerInfo(getLineMarkerElement(declaration)));
        }

        List<? extends ApexDeclaration> derivedDeclarations = declaration.getDerivedDeclarations();
        if (!ContainerUtil.isEmpty(derivedDeclarations)) {
            // A derived declaration of an interface or abstract method counts as an
            // implementation; for any other method it counts as an override. This choice picks
            // both the message and the icon.
            boolean interfaceImplementation = declaration instanceof ApexInterfaceMethodDeclaration || declaration.hasModifier(ApexTypes.ABSTRACT);
            String tooltip = interfaceImplementation ? DaemonBundle.message("method.is.implemented.too.many") : DaemonBundle.message("method.is.overridden.too.many");
            Icon derivedDeclarationIcon = interfaceImplementation ? AllIcons.Gutter.ImplementedMethod : AllIcons.Gutter.OverridenMethod;
            List<PsiElement> targets = new LinkedList<>();

            for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
                targets.add(derivedDeclaration.getNameIdentifier());
            }

            if (!ContainerUtil.isEmpty(targets)) {
                builder = createNavigationGutterIconBuilder(derivedDeclarationIcon, targets.toArray(new PsiElement[0])).setTooltipText(tooltip);
                result.add(builder.createLineMarkerInfo(getLineMarkerElement(declaration)));
            }
        }

    }

    /**
     * @param element the source psi element
     * @return the nested identifier, if any, otherwise the source element.
     */
    @NotNull
    private static PsiElement getLineMarkerElement(@NotNull PsiElement element) {
        // Declarations and references are first narrowed to their identifier, so the marker sits
        // on the name rather than on the whole construct.
        if (element instanceof ApexDeclaration) {
            element = ((ApexDeclaration) element).getNameIdentifier();
        } else if (element instanceof ApexSimpleRefExpression) {
            element = ((ApexSimpleRefExpression) element).getIdentifier();
        }
        PsiElement result = element;
        // If the identifier has children, it is replaced by its single leaf only when exactly one
        // leaf exists. With zero leaves or several, the identifier itself is used.
        if (result.getFirstChild() != null) {
            PsiElement[] collectElements = PsiTreeUtil.collectElements(element, IcPsiUtil::isLeaf);
            if (collectElements.length == 1) {
                result = collectElements[0];
            }
        }

        return result;
    }

    private NavigationGutterIconBuilder<PsiElement> createNavigationGutterIconBuilder(Icon icon, PsiElement... targets) {
        // Each target converts to a singleton of itself. The related-items function builds one
        // GotoRelatedItem per target, grouped under the name of that target's file type.
        return NavigationGutterIconBuilder.<PsiElement>create(icon, element -> Collections.singleton(element), element -> {
            List<GotoRelatedItem> gotoRelatedItems = new ArrayList<>(targets.length);

            for (PsiElement target : targets) {
                PsiFile file = IcPsiUtil.getContainingFile(target);
                String groupName = file.getFileType().getName();
                gotoRelatedItems.add(new GotoRelatedItem(target, groupName));
            }

            return gotoRelatedItems;
        }).setTargets(targets);
    }
}
