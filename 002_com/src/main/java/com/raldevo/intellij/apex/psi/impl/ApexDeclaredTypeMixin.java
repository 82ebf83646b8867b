/*
 * Builds the references for a declared type name such as Outer.Inner, ns.Type or a three-part
 * dynamic component name. findReferences shortens the qualified name from the right until a type
 * declaration is found, then links the remaining identifiers to that declaration and its
 * containing types. Trailing parts that never resolve get references with no targets. It may then
 * add a namespace reference for the first part and, for dynamic component names, replace the
 * unresolved parts with namespace and component-file references. doGetReferences calls it with new
 * expressions excluded, and the result is ordered by offset.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionProcess;
import com.intellij.codeInsight.completion.CompletionService;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ApexDeclaredTypeMixin extends PsiReferenceCacheHolderImpl implements
    ApexDeclaredType {

  private static final Logger LOG = Logger.getInstance(ApexDeclaredTypeMixin.class);


  public ApexDeclaredTypeMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getTypeName() {
    // Joins the identifier texts with dots, each read inside a read action; identifiers Outer and
    // Inner give Outer.Inner, and no identifiers give null.
    List<ApexIdentifier> identifiers = getIdentifierList();
    if (ContainerUtil.isEmpty(identifiers)) {
      return null;
    }

    return StringUtil
        .join(identifiers,
            identifier -> ApplicationManager.getApplication().runReadAction((Computable<String>) identifier::getText),
            ".");
  }

  @NotNull
  @Override
  public List<ApexIdentifier> getIdentifierList() {
    List<ApexIdentifier> childrenOfTypeAsList =
        PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIdentifier.class);
    return childrenOfTypeAsList;
  }

  /**
   * Returns true for exactly the cases findReferences skips (inside a new expression, no
   * identifiers, or a lone identifier holding void), so these are not reported as unresolved; all
   * other cases defer to the superclass.
   */
  @Override
  public boolean canResolve() {
    ApexNewExpression parent = IcPsiUtil.getParentOfType(this, ApexNewExpression.class);
    if (parent != null) {
      return true;
    }
    List<ApexIdentifier> identifiers = getIdentifierList();
    if (ContainerUtil.isEmpty(identifiers)) {
      return true;
    }
    if (identifiers.size() == 1) {
      ApexIdentifier first = ContainerUtil.getFirstItem(identifiers);
      if ((first != null ? first.getVoid() : null) != null) {
        return true;
      }
    }
    return super.canResolve();
  }

  /**
   * Types inside new expressions get no references here; callers that need them call
   * findReferences(true).
   */
  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    return findReferences(false);
  }

  @Override
  public List<PsiReference> findReferences(boolean allowNewExpression) {
    List<PsiReference> references = new LinkedList<>();

    // Inside a new expression the type yields no references unless the caller allows it.
    if (!allowNewExpression) {
      ApexNewExpression parent = IcPsiUtil.getParentOfType(this, ApexNewExpression.class);
      if (parent != null) {
        return references;
      }
    }

    List<ApexIdentifier> identifiers = getIdentifierList();
    if (ContainerUtil.isEmpty(identifiers)) {
      return references;
    }
    // A lone void identifier is a keyword, not a type name, so nothing is resolved.
    if (identifiers.size() == 1) {
      ApexIdentifier first = ContainerUtil.getFirstItem(identifiers);
      if ((first != null ? first.getVoid() : null) != null) {
        return references;
      }
    }

    // Never null here, because the identifier list is known to be non-empty.
    String qualifiedName = getTypeName();

    //strip out the completion dummy identifier
    qualifiedName = qualifiedName.replaceAll(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");

    //strip trailing dots
    qualifiedName = qualifiedName.replaceFirst("\\.\\s*$", "");

    // Given something like Outer.Inner.InnerInner, we will keep chopping off the last part until
    // we find a declaration.
    int identifierIndex = identifiers.size();
    // These record which identifiers got resolved or target-less references, and the namespace and
    // dynamic component steps below read them.
    List<ApexIdentifier> resolvedTypeArchive = new LinkedList<>();
    List<ApexIdentifier> unresolvedTypeArchive = new LinkedList<>();
    // identifierIndex counts the leading identifiers still covered by qualifiedName, so the loop
    // runs at most once per identifier.
    while (StringUtil.isNotEmpty(qualifiedName) &&
        !qualifiedName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {

      ApexTypeDeclaration declaration = ApexDeclarationSearch
          .findTypeDeclaration(qualifiedName, this);
      // For Outer.Inner.Deep where only Outer.Inner is found, the first pass gives Deep an empty
      // reference and shortens the name, and the second pass links Inner to the match and Outer to
      // its containing type.
      if (declaration != null) {
        //now add one reference for each identifier, resolving them from right to left
        int i = identifierIndex - 1;
        // Steps left through the identifiers and up through containing types together, stopping
        // when a containing type is missing and leaving the leading identifiers without
        // references.
        while (i >= 0) {
          if (declaration == null) {
            break;
          }

          ApexIdentifier identifier = identifiers.get(i);
          ApexDeclarationReference reference = new ApexDeclarationReference(this, identifier,
              Collections.singleton(declaration));
          references.add(reference);
          resolvedTypeArchive.add(identifier);

          declaration = declaration
              .getContainingTypeDeclaration(); //this would go from right to left
          --i;
        }

        // Only the first declaration found is used, so shorter prefixes are never searched after a
        // match.
        break;
      } else {
        ApexIdentifier identifier = identifiers.get(identifierIndex - 1);
        ApexDeclarationReference reference = new ApexDeclarationReference(this, identifier,
            Collections.emptyList());
        references.add(reference);
        unresolvedTypeArchive.add(identifier);

        // Drops the last segment, and when no dot remains the name becomes null, which ends the
        // loop.
        if (qualifiedName.contains(".")) {
          qualifiedName = StringUtil.substringBeforeLast(qualifiedName, ".");
        } else {
          qualifiedName = null;
        }
        --identifierIndex;
      }
    }

    //this element could also have an associated namespace
    ApexIdentifier firstIdentifier = ContainerUtil.getFirstItem(identifiers);
    String firstIdentifierText = firstIdentifier != null ? StringUtil.trim(firstIdentifier.getText())
        : null;
    // A first identifier that names a known namespace may receive a namespace reference alongside,
    // or instead of, type references.
    if (StringUtil.isNotEmpty(firstIdentifierText) && NamespaceUtil
        .isNamespace(getProject(), firstIdentifierText)) {
      ApexIdentifier second = identifiers.size() > 1 ? identifiers.get(1) : null;

      boolean needsRefAdded = false;
      // This covers a bare namespace, or a namespace whose following part did not resolve.
      if (identifiers.size() == 1 || (second != null && unresolvedTypeArchive.contains(second))) {
        //the namespace reference is only added when nothing else was found or while completing
        CompletionService completionService = CompletionService.getCompletionService();
        CompletionProcess currentCompletion =
            completionService != null ? completionService.getCurrentCompletion() : null;
        if (references.isEmpty() || currentCompletion != null) {
          needsRefAdded = true;

          // Every reference added so far is an ApexDeclarationReference, so the cast in the filter
          // holds.
          if (unresolvedTypeArchive.contains(
              firstIdentifier)) {
            //clean up the unresolved declaration reference added for this identifier
            references
                .removeIf(ref -> ((ApexDeclarationReference) ref).getReferenceElement() == firstIdentifier);
          }
        }
      } else if (!resolvedTypeArchive.contains(firstIdentifier) && second != null
          && resolvedTypeArchive.contains(second)) {
        //the rest of the declared type was resolved, so the first identifier is the namespace
        needsRefAdded = true;
      }

      // For ns.MyClass found as a whole, MyClass links to the top-level class, which has no
      // containing type, so ns stays unlinked and the else branch gives it the namespace
      // reference.
      if (needsRefAdded) {
        ApexNamespaceReference namespaceReference = new ApexNamespaceReference(this, firstIdentifier);
        references.add(namespaceReference);
      }
    }

    // A three part dynamic component type whose last two parts don't resolve may refer to a
    // namespace and a visualforce component
    if (identifiers.size() == 3 && unresolvedTypeArchive.size() == 2) {
      String firstIdText = firstIdentifier.getText();
      // The first part must equal the dynamic component type name, ignoring case; for example,
      // Component.c.myWidget searches for files named myWidget.component.
      if (ApexDataType.DYNAMIC_COMPONENT.getPreferredForm().equalsIgnoreCase(firstIdText)) {
        ApexIdentifier second = identifiers.get(1);
        if (second != null) {
          String apexNamespaceForAttributePart = second.getText();
          String componentNamespace = NamespaceUtil.getNamespace(this);
          ApexIdentifier third = identifiers.get(2);
          if (third != null) {
            Collection<VirtualFile> componentsWithMatchingName = FilenameIndex
                .getVirtualFilesByName(third.getText() + ".component", IcPsiUtil.getSearchScope(this));
            if (componentsWithMatchingName != null) {
              Set<PsiFile> visualforceFiles = new LinkedHashSet<>();
              for (VirtualFile componentsWithMatchingNameFile : componentsWithMatchingName) {
                // Only source files within this element's search scope are considered.
                if (IcIndexUtil.getInstance()
                    .isSourceFile(componentsWithMatchingNameFile, true)) {
                  PsiFile pageFile = PsiManager.getInstance(getProject())
                      .findFile(componentsWithMatchingNameFile);

                  if (pageFile != null) {
                    String componentFileNamespace = NamespaceUtil.getNamespace(pageFile);
                    // The part c stands for this element's own namespace, so it matches files
                    // sharing that namespace, and any other second part must equal the file's
                    // namespace, ignoring case.
                    if (("c".equalsIgnoreCase(apexNamespaceForAttributePart) && StringUtil
                        .equalsIgnoreCase(componentNamespace, componentFileNamespace)) ||
                        StringUtil
                            .equalsIgnoreCase(apexNamespaceForAttributePart, componentFileNamespace)) {
                      ContainerUtil.addIfNotNull(visualforceFiles, pageFile);
                    }
                  }
                }
              }

              if (!visualforceFiles.isEmpty()) {
                //we want this element reference to be pointed at these visualforce components
                references.removeIf(ref -> {
                  if (ref instanceof ApexDeclarationReference) {
                    ApexDeclarationReference ref1 = (ApexDeclarationReference) ref;
                    PsiElement referenceElement = ref1.getReferenceElement();
                    Collection<? extends ApexDeclaration> declarations = ref1.getDeclarations();
                    // Removes only the target-less references on the second and third parts,
                    // keeping any that resolved.
                    if ((referenceElement == second || referenceElement == third) &&
                        declarations.isEmpty()) {
                      return true;
                    }
                  }

                  return false;
                });

                String targetNamespace = apexNamespaceForAttributePart;
                // Maps c to this element's namespace when it has one, and otherwise keeps the
                // literal text.
                if ("c".equalsIgnoreCase(apexNamespaceForAttributePart) && StringUtil
                    .isNotEmpty(componentNamespace)) {
                  targetNamespace = componentNamespace;
                }

                //add a namespace reference for the second part and a component reference for the third
                TextRange ft = second.getTextRange()
                    .shiftLeft(this.getTextRange().getStartOffset());
                // Ranges are shifted to be relative to this element's start, as references within
                // an element are expressed.
                ApexNamespaceReference namespaceReference = new ApexNamespaceReference(this, ft, targetNamespace);
                references.add(namespaceReference);

                ft = third.getTextRange().shiftLeft(this.getTextRange().getStartOffset());
                PsiElementReference psiElementReference = new PsiElementReference(this, ft,
                    visualforceFiles);
                references.add(psiElementReference);
              }
            }
          }
        }
      }
    }

    // An empty result is only logged at debug level, and the empty list is still returned.
    if (ContainerUtil.isEmpty(references)) {
      if (LOG.isDebugEnabled()) {
        String message = "Failed to find a namespace or type declaration for " + getTypeName() +
            " in " + getContainingFile().getName();
        LOG.debug(message);
      }
    }

    //sort the references by their start offset
    references.sort((ref1, ref2) -> {
      // A null reference or range compares as equal, so the list's stable sort keeps those in
      // their insertion order.
      TextRange rr1 = ref1 != null ? ref1.getRangeInElement() : null;
      TextRange rr2 = ref2 != null ? ref2.getRangeInElement() : null;
      return rr1 != null && rr2 != null ? rr1.getStartOffset() - rr2.getStartOffset() : 0;
    });

    return references;
  }
}
