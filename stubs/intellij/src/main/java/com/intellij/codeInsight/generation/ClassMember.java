// Stand-in for the IntelliJ Platform: a class member shown in the member chooser.
package com.intellij.codeInsight.generation;

import org.jetbrains.annotations.Nullable;

public interface ClassMember extends MemberChooserObject {
    ClassMember[] EMPTY_ARRAY = new ClassMember[0];

    @Nullable MemberChooserObject getParentNodeDelegate();
}
