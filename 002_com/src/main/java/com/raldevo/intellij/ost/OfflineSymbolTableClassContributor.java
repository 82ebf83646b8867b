/*
 * Base for the steps that add Apex classes to an offline symbol table. shouldContributeClasses
 * decides from the generator flags whether a step runs, and contributeClasses appends that step's
 * classes to the shared list.
 */
package com.raldevo.intellij.ost;

import com.intellij.openapi.module.Module;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.List;

import org.jetbrains.annotations.NotNull;

abstract class OfflineSymbolTableClassContributor {
    protected static final int READ_METADATA_BATCH_SIZE = 10;
    protected static final int DESCRIBE_SOBJECTS_BATCH_SIZE = 100;
    protected final OfflineSymbolTable ost;

    protected OfflineSymbolTableClassContributor(@NotNull OfflineSymbolTable ost) {
        this.ost = ost;
    }

    abstract boolean shouldContributeClasses(@NotNull OfflineSymbolTableGeneratorFlags generatorFlags);

    abstract void contributeClasses(@NotNull List<Module> modules, @NotNull List<ApexClass> apexClasses);
}
