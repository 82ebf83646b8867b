/*
 * Turns each batch of partner API query records into DevelopmentPackageExt objects and appends
 * them to a list supplied by the fetch task. Each record's fields arrive as DOM elements and are
 * matched by local name, ignoring case. Only name, description and isManaged are copied; any other
 * field, such as Id, is skipped.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.PartnerQueryResultBatchProcessor;
import com.sforce.soap.partner.sobject.SObject;

import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.ElementNSImpl;
import org.apache.xerces.dom.TextImpl;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Node;

class DevelopmentPackageBatchProcessor implements PartnerQueryResultBatchProcessor<SObject> {
    /**
     * This is the fetch task's own list, which it sorts and publishes after the query returns;
     * each record processed adds one entry.
     */
    final List developmentPackages;
    final DevelopmentPackageFetchTask task;

    DevelopmentPackageBatchProcessor(DevelopmentPackageFetchTask task, List developmentPackages1) {
        this.task = task;
        developmentPackages = developmentPackages1;
    }

    /**
     * Left empty: the reported total is not used, and progress is set by the fetch task in fixed
     * steps instead.
     */
    public void setTotalSize(int totalSize) {
    }

    public void process(@NotNull List<SObject> sObjectList) {
        if (sObjectList != null) {
            Iterator iterator = sObjectList.iterator();

            while (iterator.hasNext()) {
                SObject sObject = (SObject) iterator.next();
                DevelopmentPackageExt developmentPackage = new DevelopmentPackageExt();

                // Each queried field arrives as a DOM element whose text child holds the value
                for (Iterator elementIterator = sObject.getAny().iterator(); elementIterator.hasNext(); ) {
                    ElementNSImpl element;

                    String localName = (element = (ElementNSImpl) elementIterator.next()).getLocalName();
                    Node firstChild;

                    // An element with no child, as for a blank field, yields null; a first child
                    // that is not a TextImpl would throw ClassCastException.
                    String elementValue = (firstChild = element.getFirstChild()) != null ? ((TextImpl) firstChild).getData() : null;

                    if ("name".equalsIgnoreCase(localName)) {
                        developmentPackage.setName(elementValue);
                    } else if ("description".equalsIgnoreCase(localName)) {
                        developmentPackage.setDescription(elementValue);
                    } else if ("isManaged".equalsIgnoreCase(localName)) {
                        // Boolean.valueOf turns null or any text other than a case-insensitive
                        // "true" into false, so a missing value reads as unmanaged.
                        developmentPackage.setManaged(Boolean.valueOf(elementValue));
                    }
                }

                // A package is appended even if none of its fields matched, leaving those
                // properties unset by this loop.
                developmentPackages.add(developmentPackage);
            }

        } else {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter \'%s\' of %s.%s must not be null", new Object[]{"results", "com/raldevo/intellij/settings/project/RaldeVoProjectConfigurable$30$1", "process"}));
        }
    }
}
