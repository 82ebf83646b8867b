/*
 * Builds the root node of a structure view for one script file. It parses the file into a symbol
 * table, groups the named functions and the selected variables by type name, and returns one type
 * node per group, sorted so that "<global>" comes first. The parser depends on the file's
 * location: a file inside an LWC-type lightning bundle gets the ES6 symbol table, and any other
 * file is parsed from its raw text. Children are rebuilt on every getChildrenBase call, and the
 * only state kept is the wrapped file.
 */
package com.raldevo.intellij.javascript.simple.structureView;

import com.raldevo.intellij.common.structureView.StructureViewTreeElementComparator;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptSymbolTable;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptVariable;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptFileTreeElement extends PsiTreeElementBase<PsiFile> {

    // Keeps the "<global>" type ahead of all other types
    private static final Comparator<StructureViewTreeElement> TYPE_TREE_ELEMENT_COMPARATOR = (o1, o2) -> {
        // Both sides are compared by their presentable text. When exactly one side is "<global>",
        // that side sorts first: ("<global>", "Widget") gives -1 and ("Widget", "<global>") gives
        // 1. When both or neither are "<global>", StructureViewTreeElementComparator.INSTANCE
        // decides the order.
        String t1p1 = o1.getPresentation().getPresentableText();
        String t1p2 = o2.getPresentation().getPresentableText();

        if ("<global>".equals(t1p1) && !"<global>".equals(t1p2)) {
            return -1;
        }

        if (!"<global>".equals(t1p1) && "<global>".equals(t1p2)) {
            return 1;
        }

        return StructureViewTreeElementComparator.INSTANCE.compare(o1, o2);
    };

    public SimpleJavaScriptFileTreeElement(@NotNull PsiFile element) {
        super(element);
    }

    @NotNull
    @Override
    public Collection<StructureViewTreeElement> getChildrenBase() {
        // The list stays empty when there is no virtual file or no symbol table, and it is still
        // sorted and returned, so the view shows an empty tree rather than failing.
        List<StructureViewTreeElement> children = new LinkedList<>();

        PsiFile file = getElement();
        Project project = file.getProject();

        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);

        if (virtualFile != null) {
            SimpleJavaScriptSymbolTable symbolTable = null;

            VirtualFile lightningBundle = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);

            // Only bundles of type LWC use the ES6 symbol table built from the PSI file. Anything
            // else, including a file outside any bundle, is parsed as a script from its full text,
            // named by its URL and starting at offset 0.
            if (lightningBundle != null && LightningBundleUtil.getLightningBundleType(project, lightningBundle) == LightningBundleType.LWC) {
                symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForES6File(file);
            } else {
                symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(virtualFile.getUrl(), 0, file.getText());
            }

            if (symbolTable != null) {
                // A linked set keeps each type's identifiers in insertion order and collapses
                // equal identifiers into one entry.
                MultiMap<String,SimpleJavaScriptIdentifier> typeMap = MultiMap.createLinkedSet();

                for(SimpleJavaScriptFunction function : symbolTable.getFunctions()) {
                    // Anonymous functions are left out. Named functions are filed under their type
                    // name even when that name is empty.
                    if(!function.isAnonymousFunction()) {
                        typeMap.putValue(function.getTypeName(), function);
                    }
                }

                for(SimpleJavaScriptVariable variable : symbolTable.getVariables()) {
                    String typeName = variable.getTypeName();

                    // A variable is kept only if it is global or has a non-empty type name. A
                    // local variable with no type is dropped, and a global variable with no type
                    // name goes under its empty or null key.
                    if(variable.isGlobal() || StringUtil.isNotEmpty(typeName)){
                        typeMap.putValue(typeName, variable);
                    }
                }

                // Each distinct type name becomes exactly one type node. The node gets the file so
                // that its leaves can navigate into it.
                for(Map.Entry<String, Collection<SimpleJavaScriptIdentifier>> entry : typeMap.entrySet()) {
                    String typeName = entry.getKey();
                    Collection<SimpleJavaScriptIdentifier> identifiers = entry.getValue();

                    children.add(new SimpleJavaScriptTypeTreeElement(file, typeName, identifiers));
                }
            }
        }

        children.sort(TYPE_TREE_ELEMENT_COMPARATOR);

        return children;
    }

    @Nullable
    @Override
    public String getPresentableText() {
        // The root node is labelled with the file's own name.
        return getElement().getName();
    }
}
