/*
 * Builds the structure view tree for a JavaScript file. The file's whole text is parsed into a
 * symbol table, and named functions and selected variables are then grouped by type name. Each
 * group becomes one child element. The children are sorted so that any element presenting as
 * "<global>" comes first, with the rest in the order of the shared structure view comparator. The
 * element's own text is the file name.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.javascript.SimpleJavaScriptSymbolTable;
import com.raldevo.javascript.SimpleJavaScriptVariable;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Structure view element for a JavaScript file whose children group the script's functions and variables by type.
 */
public class SimpleJavaScriptFileTreeElement extends PsiTreeElementBase<PsiFile> {

    /**
     * Puts any element whose text is "<global>" ahead of all others. Two such elements, or two
     * others, fall through to the shared comparator.
     */
    private static final Comparator<StructureViewTreeElement> TYPE_TREE_ELEMENT_COMPARATOR =
            new Comparator<StructureViewTreeElement>() {
                @Override
                public int compare(StructureViewTreeElement treeElement1, StructureViewTreeElement treeElement2) {
                    String presentableText1 = treeElement1.getPresentation().getPresentableText();
                    String presentableText2 = treeElement2.getPresentation().getPresentableText();
                    if ("<global>".equals(presentableText1) && !"<global>".equals(presentableText2)) {
                        return -1;
                    } else if (!"<global>".equals(presentableText1) && "<global>".equals(presentableText2)) {
                        return 1;
                    }
                    return StructureViewTreeElementComparator.INSTANCE.compare(treeElement1, treeElement2);
                }
            };

    public SimpleJavaScriptFileTreeElement(@NotNull PsiFile psiFile) {
        super(psiFile);
    }

    @NotNull
    @Override
    public Collection<StructureViewTreeElement> getChildrenBase() {
        // A LinkedList, so that the cast to List before sorting holds.
        Collection<StructureViewTreeElement> result = new LinkedList<StructureViewTreeElement>();

        PsiFile psiFile = getElement();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);
        // Without a virtual file there is no URL for the symbol table, so an empty list is
        // returned.
        if (virtualFile != null) {
            String fileUrl = virtualFile.getUrl();
            String scriptBody = psiFile.getText();
            // The symbol table is built from the whole file text, starting at offset 0.
            SimpleJavaScriptSymbolTable symbolTable =
                    SimpleJavaScriptSymbolTable.getSymbolTableForScript(fileUrl, 0, scriptBody);
            if (symbolTable != null) {
                // A multimap from type name to the identifiers of that type.
                MultiMap<String, SimpleJavaScriptIdentifier> identifiersByTypeName =
                        new LinkedSetBasedMultiMap<String, SimpleJavaScriptIdentifier>();

                Set<SimpleJavaScriptFunction> functions = symbolTable.getFunctions();
                for (SimpleJavaScriptFunction function : functions) {
                    // Suppress anonymous functions.
                    if (!function.isAnonymousFunction()) {
                        identifiersByTypeName.putValue(function.getTypeName(), function);
                    }
                }
                Set<SimpleJavaScriptVariable> variables = symbolTable.getVariables();
                for (SimpleJavaScriptVariable variable : variables) {
                    String typeName = variable.getTypeName();
                    // A variable with no type name is kept only if it is global, and it is grouped
                    // under that empty or null type name.
                    if (variable.isGlobal() || StringUtil.isNotEmpty(typeName)) {
                        identifiersByTypeName.putValue(typeName, variable);
                    }
                }

                for (Map.Entry<String, Collection<SimpleJavaScriptIdentifier>> entry :
                        identifiersByTypeName.entrySet()) {
                    String typeName = entry.getKey();
                    Collection<SimpleJavaScriptIdentifier> identifiers = entry.getValue();

                    // One group element per type name, holding every identifier collected for that
                    // type.
                    SimpleJavaScriptTypeTreeElement typeTreeElement =
                            new SimpleJavaScriptTypeTreeElement(psiFile, typeName, identifiers);
                    result.add(typeTreeElement);
                }
            }
        }

        // Sort the type groupings with the global grouping first.
        ((List<StructureViewTreeElement>) result).sort(TYPE_TREE_ELEMENT_COMPARATOR);
        // The list is rebuilt from the symbol table on every call.
        return result;
    }

    @Nullable
    @Override
    public String getPresentableText() {
        // The element shows the underlying file's name.
        return getElement().getName();
    }
}
