/*
 * Gives CSS in Lightning component style files element selectors for component names and links
 * each such selector to its component's declaration. isMyContext and getSimpleSelectors both go
 * through inLightningStyleFile, which accepts only CSS files located inside a Lightning bundle
 * directory, following injected fragments to their host. Component names come from
 * LightningWebComponentsUtil, and declarations from the component's element descriptor.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsCssElementDescriptorProvider extends CssElementDescriptorProvider {
    @Override
    @SuppressWarnings("unused")
    public boolean isMyContext(@Nullable PsiElement context) {
        // When the product is disabled, this provider claims no context, so none of its selectors
        // apply.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        return inLightningStyleFile(context);
    }

    /**
     * True only when the element's file is CSS and its location lies in a Lightning bundle
     * directory; a null element, file or virtual file gives false.
     */
    private boolean inLightningStyleFile(@Nullable PsiElement psiElement) {
        if (psiElement == null) {
            return false;
        }

        PsiFile psiFile = IcPsiUtil.getContainingFile(psiElement);
        if (psiFile == null) {
            return false;
        }

        PsiElement inContextPsiElement = psiElement;
        Project project = psiElement.getProject();
        InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);
        // For an injected fragment, the host element is used to find the location on disk, while
        // the CSS check at the end still uses the fragment's own file.
        if (injectedLanguageManager != null && injectedLanguageManager.isInjectedFragment(psiFile)) {
            PsiLanguageInjectionHost psiLanguageInjectionHost = injectedLanguageManager.getInjectionHost(psiElement);
            if (psiLanguageInjectionHost != null) {
                inContextPsiElement = psiLanguageInjectionHost;
            }
        }

        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(inContextPsiElement);
        if (virtualFile == null) {
            return false;
        }

        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
        if (bundleDirectory == null) {
            return false;
        }

        return IcCssUtil.isCssFile(psiFile);
    }

    @Override
    @NotNull
    public String[] getSimpleSelectors(@NotNull PsiElement context) {
        if (inLightningStyleFile(context)) {
            // During completion, the context is the whole file or the token holding the completion
            // dummy identifier, and every component name is offered; otherwise only the selector
            // already written is matched.
            if ((context instanceof CssFile) ||
                    ((context instanceof CssTokenImpl) && context.getText().contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED))
                    ) {
                Map<String, LightningWebComponent> lightningWebComponents = LightningWebComponentsUtil.getLightningWebComponents(context.getProject(), context);
                List<String> names = new ArrayList<>(lightningWebComponents.size());
                for (LightningWebComponent component : lightningWebComponents.values()) {
                    names.add(component.name);
                }

                return ArrayUtil.toStringArray(names);
            } else {
                CssSimpleSelector cssSimpleSelector = IcPsiUtil.getParentOfType(context, CssSimpleSelector.class, false);
                if (cssSimpleSelector != null) {
                    String elementName = cssSimpleSelector.getElementName();
                    // Components are looked up by the upper-cased selector name, so matching
                    // ignores case; an unknown name gives an empty array.
                    LightningWebComponent lightningWebComponent = LightningWebComponentsUtil.getLightningWebComponents(context.getProject(), context).get(elementName.toUpperCase());
                    return lightningWebComponent != null ? new String[]{lightningWebComponent.name} : new String[]{};
                }
            }
        }
        return new String[]{};
    }

    @Override
    @NotNull
    public PsiElement[] getDeclarationsForSimpleSelector(@NotNull CssSimpleSelector selector) {
        PsiElement declarationContext = null;
        Project project = selector.getProject();

        // Resolves the component from the selector's name and identifier, then takes its
        // descriptor's declaration; if any step finds nothing, an empty array is returned.
        LightningWebComponent lightningWebComponent = LightningWebComponentsUtil.getLightningWebComponent(project, selector.getElementName(), selector.getNameIdentifier());
        LightningWebComponentsElementDescriptor descriptor = lightningWebComponent != null ? LightningWebComponentsElementDescriptor.getElementDescriptor(project, lightningWebComponent) : null;
        if (descriptor != null) {
            declarationContext = descriptor.getDeclaration();
        }

        return declarationContext != null ? new PsiElement[]{declarationContext} : PsiElement.EMPTY_ARRAY;
    }
}
