/*
 * Adds the names of the known Lightning web components to tag-name completion. It runs only when
 * the product is enabled and the tag sits in a Lightning web component file; otherwise the list is
 * left unchanged. The names are collected from the component map for the tag, sorted, and appended
 * as lookup items that insert a trailing space and reopen completion.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponent;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlTagNameProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsTagNameProvider implements XmlTagNameProvider {

    public LightningWebComponentsTagNameProvider() {
    }

    public void addTagNameVariants(List<LookupElement> list, @NotNull XmlTag xmlTag, String s) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        final VirtualFile vf = ApexPsiUtil.getVirtualFile(xmlTag);
        if (vf == null) {
            return;
        }
        final Project project = xmlTag.getProject();
        if (!LightningWebComponentsUtil.isLightningWebComponent(project, vf)) {
            return;
        }

        final Map<String, LightningWebComponent> components = LightningWebComponentsUtil.getLightningWebComponents(project, xmlTag);
        final List<String> componentNames = new ArrayList<>(components.size());
        // Null component names are dropped here, so the sort and the lookup builder never see
        // null.
        for (LightningWebComponent component : components.values()) {
            ContainerUtil.addIfNotNull(componentNames, component.name);
        }
        // Passing null sorts by natural String order, which is case-sensitive, so uppercase names
        // come before lowercase ones.
        componentNames.sort(null);

        for (String component : componentNames) {
            // The insert handler adds a space after the chosen name and reopens completion, ready
            // for the attributes.
            list.add(LookupElementBuilder.create(component).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        }
    }
}
