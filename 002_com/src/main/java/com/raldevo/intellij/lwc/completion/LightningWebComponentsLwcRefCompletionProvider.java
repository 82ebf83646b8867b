/*
 * Offers Lightning web component ref names as completions inside JavaScript files. addCompletions
 * returns without adding anything when the product is disabled, when running on the community
 * edition, or when the file is not JavaScript content of an LWC-type Lightning bundle. Otherwise
 * it finds the reference expression around the caret and asks LightningWebComponentsUtil for the
 * ref names that apply to it. Each name becomes a lookup entry with a tag icon.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsLwcRefCompletionProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        if (IcPlatformUtil.isCommunityEdition()) {
            return;
        }

        PsiFile file = parameters.getOriginalFile();
        Project project = file.getProject();
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (!LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
            return;
        }
        if (LightningBundleUtil.getLightningBundleType(project, virtualFile) != LightningBundleType.LWC) {
            return;
        }
        if (!IcJavaScriptUtil.isJavaScriptFile(virtualFile)) {
            return;
        }
        PsiElement element = parameters.getPosition();
        // Without a surrounding reference expression there is nothing to ask ref names for, so
        // completion is left to other providers.
        JSReferenceExpression reference = IcPsiUtil.getParentOfType(element, JSReferenceExpression.class, false);
        if (reference == null) {
            return;
        }
        List<String> refNames = LightningWebComponentsUtil.getLwcRefNames(reference);
        // ContainerUtil.isEmpty treats null the same as an empty list, so in both cases nothing is
        // added and other providers still run.
        if (!ContainerUtil.isEmpty(refNames)) {
            for (String refName : refNames) {
                LookupElementBuilder elementBuilder = LookupElementBuilder.create(refName)
                        .withPresentableText(refName)
                        .withIcon(Nodes.Tag);
                result.addElement(elementBuilder);
            }
            // This is reached only when at least one ref name was added. It stops later completion
            // contributors so that only the ref names are offered.
            result.stopHere();
        }
    }
}
