/*
 * Wraps an Apex expression type for display in a combo box, with equality and hash based only on
 * the wrapped type.
 */
package com.raldevo.intellij.apex.refactoring.introduce.method;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.Nullable;

class ApexExpressionTypeItem {
    private final ApexExpressionType myType;

    ApexExpressionTypeItem(ApexExpressionType type, Project project) {
        this.myType = type;
    }

    @Nullable
    public ApexExpressionType getType() {
        return myType;
    }
    
    /**
     * Two items are equal when Comparing.equal finds their types equal, which also counts two
     * nulls as equal. This lets a freshly made item match one already in a model.
     */
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ApexExpressionTypeItem that = (ApexExpressionTypeItem) o;

        if (!Comparing.equal(getType(), that.getType())) return false;

        return true;
    }


    @Override
    public int hashCode() {
        ApexExpressionType type = getType();
        return type != null ? type.hashCode() : 0;
    }

    /**
     * The combo box shows this text, which is the type name built against the type's reference
     * element.
     */
    @Override
    public String toString() {
        return myType.toTypeName(myType.getReferenceElement());
    }
}
