/*
 * Orders identifier nodes so that functions come before variables, and orders every other pairing
 * by name. For example, a function against a variable returns -1, so the function is placed first.
 * Two functions, two variables, or any other identifier kind fall through to
 * StructureViewTreeElementComparator, which compares their presentable text case-sensitively.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.javascript.SimpleJavaScriptVariable;

import java.util.Comparator;

final class IdentifierTreeElementComparator implements Comparator<SimpleJavaScriptIdentifierTreeElement> {
    @Override
    public final int compare(SimpleJavaScriptIdentifierTreeElement simpleJavaScriptIdentifierTreeElement, SimpleJavaScriptIdentifierTreeElement simpleJavaScriptIdentifierTreeElement2) {

        SimpleJavaScriptIdentifier identifier1 = simpleJavaScriptIdentifierTreeElement.getIdentifier();
        SimpleJavaScriptIdentifier identifier2 = simpleJavaScriptIdentifierTreeElement2.getIdentifier();

        if(identifier1 instanceof SimpleJavaScriptFunction && identifier2 instanceof SimpleJavaScriptVariable) {
            return -1;
        } else if(identifier1 instanceof SimpleJavaScriptVariable && identifier2 instanceof SimpleJavaScriptFunction) {
            return 1;
        } else {
            return StructureViewTreeElementComparator.INSTANCE.compare(simpleJavaScriptIdentifierTreeElement, simpleJavaScriptIdentifierTreeElement2);
        }

    }
}
