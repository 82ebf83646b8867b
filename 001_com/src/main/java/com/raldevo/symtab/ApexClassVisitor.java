/*
 * Walks the symbol tables that the Tooling API attaches to Apex classes and calls overridable
 * hooks that do nothing by default. Subclasses override the protected visit overloads they need,
 * then start the walk with the final visit(). For each class, the class hook runs first, then the
 * table hook, then the hooks for the constructors, methods, properties and variables in that
 * order. Each inner class table is passed to the table hook together with its list of enclosing
 * tables.
 */
package com.raldevo.symtab;

import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Symbol;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApexClassVisitor {
    private final ApexClass[] apexClasses;

    public ApexClassVisitor(ApexClass... apexClasses) {
        this.apexClasses = apexClasses;
    }

    public final void visit() {
        for (ApexClass ac: apexClasses) {
            // doVisit has already called the visit(ApexClass) hook before walking the class's
            // table, so a subclass that overrides that hook receives each class twice: once before
            // its members are visited and once after.
            doVisit(ac);

            // hook for subclasses
            visit(ac);
        }
    }

    private void doVisit(ApexClass ac) {
        visit(ac);

        SymbolTable st = ac.getSymbolTable();

        doVisit(st, ac, Collections.<SymbolTable>emptyList());

    }

    protected void visit(ApexClass ac) {
    }

    private void doVisit(SymbolTable table, ApexClass ac, List<SymbolTable> ancestors) {
        // call hook for outer class
        visit(table, ac, ancestors);

        // visit Constructors, Methods, Properties, and Variables
        for (Constructor constructor : table.getConstructors()) {
            visit(constructor);
        }
        for (Method method : table.getMethods()) {
            visit(method);
        }
        for (VisibilitySymbol property : table.getProperties()) {
            visit(property);
        }
        for (Symbol variable : table.getVariables()) {
            visit(variable);
        }

        // visit inner classes
        for (SymbolTable innerClass : table.getInnerClasses()) {
            // Top-level walks start from an immutable empty list, so each inner class gets its own
            // copy with the current table added at the end; sibling inner classes never share or
            // change each other's ancestor chain.
            List<SymbolTable> innerClassAncestors = new LinkedList<SymbolTable>(ancestors);
            innerClassAncestors.add(table);
            visit(innerClass, ac, innerClassAncestors);
        }
    }

    protected void visit(SymbolTable table, ApexClass outerClass, List<SymbolTable> ancestors) {
    }

    protected void visit(Constructor constructor) {
    }

    protected void visit(Method method) {
    }

    protected void visit(VisibilitySymbol property) {
    }

    protected void visit(Symbol variable) {
    }
}
