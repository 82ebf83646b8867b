/*
 * Shared helper for go-to-related providers of embedded markup files. It turns the controller Apex
 * classes linked to an HTML file into navigation items, one per class name identifier. The items
 * are sorted by name without regard to case and tagged with the group label the caller passes in.
 */
package com.raldevo.intellij.embeddedMarkup.navigation;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.common.navigation.AbstractRaldeVoGoToRelatedProvider;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AbstractEmbeddedMarkupGoToRelatedProvider extends AbstractRaldeVoGoToRelatedProvider {

    @NotNull
    protected static List<GotoRelatedItem> addControllerClassRelationships(@NotNull XmlFile htmlFile, @NotNull String group) {
        List<GotoRelatedItem> relatedItems = new LinkedList<>();
        List<ApexNameIdentifier> targetElements = new LinkedList<>();

        // Classes that have no name identifier are dropped here, so the sort below only compares
        // real identifiers.
        for (ApexClassDeclaration classDeclaration : EmbeddedMarkupUtil.getControllerClasses(htmlFile)) {
            ContainerUtil.addIfNotNull(targetElements, classDeclaration.getNameIdentifier());
        }

        // Case-insensitive ordering: names beta and Alpha come out as Alpha, then beta.
        targetElements.sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), true));

        for (ApexNameIdentifier targetElement : targetElements) {
            if (null != targetElement) {
                relatedItems.add(new GotoRelatedItem(targetElement, group));
            }
        }

        // The list is empty when the file has no controller classes.
        return relatedItems;
    }

}
