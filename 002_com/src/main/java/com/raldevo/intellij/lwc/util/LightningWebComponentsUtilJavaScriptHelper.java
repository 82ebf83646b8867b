/*
 * Collects the class exported by default from a JavaScript file, together with every class it
 * extends directly or transitively. getClassesForDefaultExport locates the exported class and
 * hands it to addInheritedClasses. That method walks extends lists recursively into one shared,
 * insertion-ordered set.
 */
package com.raldevo.intellij.lwc.util;

import com.intellij.lang.ecmascript6.psi.ES6ClassExpression;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Helper for {@link LightningWebComponentsUtil} for JavaScript class handling.
 */
final class LightningWebComponentsUtilJavaScriptHelper {
    private LightningWebComponentsUtilJavaScriptHelper() {
        // prevent accidental instantiation
    }

    @NotNull
    static Set<JSClass> getClassesForDefaultExport(@NotNull final JSFile jsFile) {
        // Insertion order puts the exported class first, then its ancestors depth-first in
        // extends-list order.
        final Set<JSClass> jsClasses = new LinkedHashSet<>();
        // Only direct children are searched: the export default must sit at the file's top level
        // and the class expression must be its immediate child; otherwise the set is returned
        // empty.
        final ES6ExportDefaultAssignment es6ExportDefaultAssignment = PsiTreeUtil.getChildOfType(jsFile, ES6ExportDefaultAssignment.class);
        final ES6ClassExpression es6ClassExpression = es6ExportDefaultAssignment != null ? PsiTreeUtil.getChildOfType(es6ExportDefaultAssignment, ES6ClassExpression.class) : null;
        if (es6ClassExpression != null) {
            addInheritedClasses(jsClasses, es6ClassExpression);
        }

        return jsClasses;
    }

    private static void addInheritedClasses(@NotNull final Set<JSClass> jsClasses, @NotNull final JSClass jsClass) {
        // The membership check stops recursion at classes already seen, so a shared ancestor
        // appears once and a cyclic extends chain still terminates.
        if (!jsClasses.contains(jsClass)) {
            jsClasses.add(jsClass);
            final JSReferenceList extendsList = jsClass.getExtendsList();
            // A class with no extends clause yields an empty array, ending that branch.
            final JSClass[] referencedClasses = extendsList != null ? extendsList.getReferencedClasses() : JSClass.EMPTY_ARRAY;
            for (final JSClass referencedClass : referencedClasses) {
                addInheritedClasses(jsClasses, referencedClass);
            }
        }
    }
}
