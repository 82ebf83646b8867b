/*
 * Gathers the arrays from thirteen package-private declaration holders into one list of ApexClass
 * symbols, in a fixed order, and returns it as the package's only public entry point.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MissingSystemDeclarations {
    @NotNull
    public static List<ApexClass> getAll() {
        // A new LinkedList on every call, so each caller gets its own mutable list, and the
        // holders rebuild their objects each time.
        final List<ApexClass> acs = new LinkedList<>();

        // The order of these calls fixes the order of the result, e.g. the single
        // CustomLabelDeclarations class comes before the three DatabaseDeclarations interfaces.
        // addAllNotNull copies only non-null array entries. Entries with the same name from
        // different holders are both kept, since nothing here removes duplicates.
        ContainerUtil.addAllNotNull(acs, ApexPagesDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, AuthDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, CommercePaymentsDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, CustomLabelDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, DatabaseDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, DataSourceDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, FunctionsDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, SchemaDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, SfcDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, SfdcCheckoutDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, SiteDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, SystemDeclarations.getAll());
        ContainerUtil.addAllNotNull(acs, ToolingApiDeclarations.getAll());

        // The list is returned directly; it is never empty as long as any holder contributes a
        // non-null entry.
        return acs;
    }
}
