/*
 * Adds Lightning web component names to XML tag-name completion in files that belong to an LWC.
 * addTagNameVariants exits unless the product is enabled, the tag has a backing virtual file, and
 * that file is recognised as part of a Lightning web component. It then loads the components
 * visible from the tag, collects their non-null names, and sorts them. Each name is appended to
 * the caller's list as a lookup with the component icon.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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

    @Override
    public void addTagNameVariants(List<LookupElement> elements, @NotNull XmlTag tag, String prefix) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(tag);
        if (virtualFile == null) {
            return;
        }
        Project project = tag.getProject();
        if (!LightningWebComponentsUtil.isLightningWebComponent(project, virtualFile)) {
            return;
        }
        // Collect the LWC tag names and add them to the completion list.
        Map<String, LightningWebComponent> componentMap = LightningWebComponentsUtil.getLightningWebComponents(project, tag);
        // The capacity is sized from the map, but components with a null name are skipped, so the
        // list may end up shorter.
        List<String> tagNames = new ArrayList<>(componentMap.size());
        for (LightningWebComponent component : componentMap.values()) {
            ContainerUtil.addIfNotNull(tagNames, component.name);
        }
        // Sort the names so they are presented in a stable order.
        tagNames.sort(null);
        for (String name : tagNames) {
            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(name)
                    .withIcon(LightningWebComponentsUtil.LIGHTNING_WEB_COMPONENT_ICON)
                    .withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP);
            elements.add(lookupElementBuilder);
        }
    }
}
