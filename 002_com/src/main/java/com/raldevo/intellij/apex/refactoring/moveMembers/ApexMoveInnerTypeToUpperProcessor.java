/*
 * Refactoring processor that lifts one nested Apex type out of its enclosing class into a new
 * top-level file in the same directory. preprocessUsages gathers conflicts: a top-level type with
 * the same name and namespace, private or protected members of a moved class used elsewhere in its
 * file, and private or protected members of other types that the moved type uses.
 * performRefactoring creates a file from the matching Apex template and replaces its generated
 * declaration with a copy of the moved type. It then collects doc comments, local references,
 * usages and visibility changes and hands them all to the inherited postProcess in one call.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveInnerTypeToUpperProcessor extends AbstractApexMoveMembersProcessor {

    public ApexMoveInnerTypeToUpperProcessor(@NotNull Project project, @Nullable MoveCallback moveCallback,
                                             @NotNull ApexMoveMembersOptions options, boolean searchForTextOccurrences) {
        super(project, moveCallback, options, searchForTextOccurrences);
    }

    @Override
    protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
        MultiMap<PsiElement, String> conflicts = new MultiMap<>();
        UsageInfo[] usages = refUsages.get();

        // The conflict is keyed by null because it concerns the whole selection rather than one
        // element.
        if (membersToMove.size() != 1) {
            conflicts.putValue(null, "Only one type can be moved to the upper level at a time.");
        } else {
            PsiElement elementToMove = ContainerUtil.getFirstItem(membersToMove);
            if (!(elementToMove instanceof ApexTypeDeclaration)) {
                conflicts.putValue(elementToMove, "Only types can be moved to the upper level.");
            } else {
                // 1. Check for existing top-level type declaration with the same name
                ApexTypeDeclaration typeToMove = (ApexTypeDeclaration) elementToMove;
                Project project = typeToMove.getProject();
                // Candidates come from the short-name index over all scopes, and one counts only
                // if it is a different element, shares the namespace ignoring case and has no
                // containing type. Example: moving Outer.Helper while a top-level Helper exists in
                // the same namespace reports that Helper.
                List<ApexTypeDeclaration> existingTypeDeclarations =
                        ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeToMove.getName(), project, GlobalSearchScope.allScope(project));
                for (ApexTypeDeclaration existingTypeDeclaration : existingTypeDeclarations) {
                    if (!Objects.equals(typeToMove, existingTypeDeclaration) &&
                            StringUtil.equalsIgnoreCase(NamespaceUtil.getNamespace(typeToMove), NamespaceUtil.getNamespace(existingTypeDeclaration)) &&
                            existingTypeDeclaration.getContainingTypeDeclaration() == null) {
                        conflicts.putValue(existingTypeDeclaration, "A top-level " + existingTypeDeclaration.getDeclarationTypeName() + " named <b>" +
                                existingTypeDeclaration.getFullName() + "</b> already exists.");
                    }
                }
                // 2. Check for private/protected members used by the containing type
                if (typeToMove instanceof ApexClassDeclaration) {
                    // Only references from the moved class's own file are checked, because
                    // originalFile is compared with the file of each referring element below.
                    VirtualFile originalFile = IcPsiUtil.getVirtualFile(typeToMove);
                    for (ApexDeclaration member : typeToMove.getBodyDeclarations()) {
                        if (member.isPhysical()) {
                            ApexDeclaration.Visibility visibility = member.getVisibility();
                            if (visibility == ApexDeclaration.Visibility.PRIVATE || visibility == ApexDeclaration.Visibility.PROTECTED) {
                                for (PsiReference reference : ReferencesSearch.search(member, member.getUseScope())) {
                                    PsiElement element = reference.getElement();
                                    // References inside the moved type are skipped because they
                                    // stay with it after the move; isAncestor is strict here, so
                                    // the type does not count as its own ancestor.
                                    if (element != null && !PsiTreeUtil.isAncestor(typeToMove, element, true) &&
                                            Objects.equals(originalFile, IcPsiUtil.getVirtualFile(element))) {
                                        ApexDeclaration referrerDeclaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
                                        // Climbs from the nearest declaration, such as a local
                                        // variable, to the first declaration that is a member of a
                                        // type, which names the referrer in the message; a null
                                        // result means there is no enclosing member and no
                                        // conflict is added.
                                        while (referrerDeclaration != null && !referrerDeclaration.isMemberDeclaration()) {
                                            referrerDeclaration = IcPsiUtil.getParentOfType(referrerDeclaration, ApexDeclaration.class, true);
                                        }
                                        if (referrerDeclaration != null) {
                                            boolean accessible = false;
                                            // A protected member stays reachable when the
                                            // referrer's containing type lists the moved type
                                            // among all its implemented type declarations, while a
                                            // private member is never treated as reachable.
                                            if (visibility == ApexDeclaration.Visibility.PROTECTED) {
                                                ApexTypeDeclaration referrerTypeDeclaration = referrerDeclaration.getContainingTypeDeclaration();
                                                if (referrerTypeDeclaration != null) {
                                                    accessible = referrerTypeDeclaration.getAllImplementedTypeDeclarations().contains(typeToMove);
                                                }
                                            }
                                            if (!accessible) {
                                                String memberTypeName = StringUtil.capitalize(member.getDeclarationTypeName());
                                                String memberName = member instanceof ApexInvokableDeclaration ?
                                                        ((ApexInvokableDeclaration) member).getPresentableText(false) : member.getName();

                                                String referrerTypeName = referrerDeclaration.getDeclarationTypeName();
                                                String referrerFullName = referrerDeclaration.getFullName();
                                                // For an invokable referrer the parameter text is
                                                // appended, so overloads can be told apart in the
                                                // message.
                                                if (referrerDeclaration instanceof ApexInvokableDeclaration) {
                                                    referrerFullName = referrerFullName + ((ApexInvokableDeclaration) referrerDeclaration)
                                                            .getParametersPresentableText(element, false);
                                                }

                                                conflicts.putValue(element, memberTypeName + " <b>" + memberName + "</b> with " + visibility.getApexForm(myProject) +
                                                        " visibility won't be accessible from " + referrerTypeName + " <b>" + referrerFullName + "</b>.");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // 3. Check for private or protected members from other types used only by the type to be moved
                for (PsiReference reference : getLocalReferences(typeToMove, IcPsiUtil.getParentOfType(typeToMove, ApexClassDeclaration.class, true))) {
                    PsiElement usageElement = reference.getElement();
                    PsiElement resolveElement = reference.resolve();
                    ApexDeclaration usedMember = IcPsiUtil.getParentOfType(resolveElement, ApexDeclaration.class, false);
                    // Skipped when there is no enclosing declaration, when that declaration is not
                    // a member (for example a local variable or parameter), or when it lies inside
                    // the moved type and moves along with it.
                    if (usedMember == null || !usedMember.isMemberDeclaration() || PsiTreeUtil.isAncestor(typeToMove, usedMember, true)) {
                        continue;
                    }
                    ApexDeclaration.Visibility visibility = usedMember.getVisibility();
                    if (visibility == ApexDeclaration.Visibility.PROTECTED || visibility == ApexDeclaration.Visibility.PRIVATE) {
                        String memberTypeName = StringUtil.capitalize(usedMember.getDeclarationTypeName());
                        String memberName = usedMember instanceof ApexInvokableDeclaration ?
                                ((ApexInvokableDeclaration) usedMember).getPresentableText(false) : usedMember.getName();
                        String typeToMoveName = typeToMove.getDeclarationTypeName();
                        String typeToMoveFullName = typeToMove.getName();
                        conflicts.putValue(usageElement, memberTypeName + " <b>" + memberName + "</b> with " + visibility.getApexForm(myProject) +
                                " visibility won't be accessible from " + typeToMoveName + " <b>" + typeToMoveFullName + "</b>.");
                    }
                }
            }
        }
        // Conflicts from all three checks go to showConflicts together with the usages, and its
        // result becomes this method's result; in the IntelliJ refactoring framework a false
        // return stops the refactoring.
        return showConflicts(conflicts, usages);
    }

    @Override
    protected void performRefactoring(@NotNull UsageInfo[] usages) {
        try {
            ApexTypeDeclaration typeToMove = (ApexTypeDeclaration) ContainerUtil.getFirstItem(membersToMove);
            // These five lists collect every change so that postProcess can apply them together at
            // the end.
            List<Pair<PsiComment, ApexDeclaration>> docComments = new ArrayList<>();
            List<Pair<PsiElement, Collection<PsiReference>>> elementsToReplace = new ArrayList<>();
            List<Pair<ApexDeclaration, ApexDeclaration.Visibility>> visibilityMap = new ArrayList<>();
            Set<PsiElement> usedElements = new LinkedHashSet<>();
            List<Pair<ApexDeclaration, Collection<UsageInfo>>> usageFixes = new ArrayList<>();
            // Create a new type declaration which will hold the moved inner type.
            targetTypeDeclaration = createUpperLevelTypeDeclaration(typeToMove);
            // A null result, for example for an unsupported type kind or a missing template,
            // directory or created declaration, becomes an exception handled by the catch below.
            if (targetTypeDeclaration == null) {
                throw new IllegalStateException("Failed to create new upper level " + typeToMove.getDeclarationTypeName() + " " + typeToMove.getFullName() + ".");
            }
            // Move the type declaration into the new upper level type
            ApexTypeDeclaration typeCopy = (ApexTypeDeclaration) typeToMove.copy();
            // replace returns the element actually inserted into the new file, so
            // targetTypeDeclaration is pointed at that copy; later steps, such as inserting the
            // doc comment next to it, depend on it being the live copy.
            typeCopy = (ApexTypeDeclaration) targetTypeDeclaration.replace(typeCopy);
            targetTypeDeclaration = typeCopy;
            // Move the documentation comment the same way
            PsiElement comment = ApexDocumentationProvider.getDocumentationCommentElement(typeToMove);
            // The comment is copied and inserted just before the moved declaration in its new
            // parent, and the pair is recorded even when docComment is null.
            PsiComment docComment = comment instanceof PsiComment ? (PsiComment) comment.copy() : null;
            if (docComment != null) {
                docComment = (PsiComment) targetTypeDeclaration.getParent().addBefore(docComment, targetTypeDeclaration);
            }
            docComments.add(Pair.create(docComment, typeCopy));
            // Collect the moved elements and their local references
            ApexClassDeclaration originalTypeDeclaration = (ApexClassDeclaration) typeToMove.getContainingTypeDeclaration();
            // originalTypeDeclaration is the moved type's containing type cast to a class
            // declaration, and addAllNotNull drops any null entries from the result.
            ContainerUtil.addAllNotNull(elementsToReplace, getMovedElementsAndLocalReferences(originalTypeDeclaration, typeToMove, typeCopy, comment, docComment));
            // Rebind usages to the new type
            rebindUsages(usages, typeToMove, typeCopy, comment, docComment);
            // A top-level type can't be private or protected, so escalate it to public
            ApexDeclaration.Visibility typeCopyVisibility = typeToMove.getVisibility();
            // Example: a PRIVATE or PROTECTED nested type becomes PUBLIC, and the pair is recorded
            // only when the result differs from the copy's current visibility, so a PUBLIC type
            // adds nothing.
            if (typeCopyVisibility == ApexDeclaration.Visibility.PROTECTED || typeCopyVisibility == ApexDeclaration.Visibility.PRIVATE) {
                typeCopyVisibility = ApexDeclaration.Visibility.PUBLIC;
            }
            if (typeCopyVisibility != typeCopy.getVisibility()) {
                visibilityMap.add(Pair.create(typeCopy, typeCopyVisibility));
            }
            // Original type and its documentation comment
            ContainerUtil.addIfNotNull(usedElements, comment);
            // usedElements keeps insertion order, so the comment comes before the type.
            usedElements.add(typeToMove);
            // Add usages
            usageFixes.add(Pair.create(typeCopy, Arrays.asList(usages)));
            // Apply the collected changes
            postProcess(originalTypeDeclaration, usageFixes, elementsToReplace, visibilityMap, docComments, usedElements);
        } catch (Exception e) {
            // Any failure in the steps above, including the IllegalStateExceptions thrown here and
            // during file creation, goes to IcExceptionUtil.handleError instead of leaving
            // performRefactoring.
            IcExceptionUtil.handleError(myProject, e);
        }
    }

    @Nullable
    @SneakyThrows
    private ApexTypeDeclaration createUpperLevelTypeDeclaration(@NotNull ApexTypeDeclaration typeToMove) {
        ApexTypeDeclaration newTypeDeclaration = null;
        FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(myProject);
        // Determine the correct template to create our type based on the declaration of the type being moved
        String templateName = null;
        // The exception check must come first: the later branches test only the declaration kind,
        // so an exception type that is a class would otherwise get the plain class template.
        if (ApexDeclarationUtil.isExceptionType(typeToMove)) {
            templateName = "Apex Exception Class";
        } else if (typeToMove instanceof ApexClassDeclaration) {
            templateName = "Apex Class";
        } else if (typeToMove instanceof ApexEnumDeclaration) {
            templateName = "Apex Enum";
        } else if (typeToMove instanceof ApexInterfaceDeclaration) {
            templateName = "Apex Interface";
        }
        // A type of any other kind leaves templateName null, and the method then returns null.
        FileTemplate fileTemplate = templateName != null ? fileTemplateManager.getInternalTemplate(templateName) : null;
        if (fileTemplate != null) {
            // The new file goes into the directory of the file containing the moved type
            PsiFile originalFile = IcPsiUtil.getContainingFile(typeToMove);
            PsiDirectory targetDirectory = originalFile != null ? originalFile.getParent() : null;
            if (targetDirectory != null) {
                String typeName = typeToMove.getName();
                String namespace = NamespaceUtil.getNamespace(typeToMove);
                // With a non-empty namespace the file name comes from
                // NamespaceUtil.toNamespaceRelativeName; otherwise the plain type name is used.
                String newTypeName = StringUtil.isNotEmpty(namespace) ? NamespaceUtil.toNamespaceRelativeName(namespace, typeName) : typeName;

                // Template properties backed by the default ones
                Properties templateProperties = new Properties(fileTemplateManager.getDefaultProperties());
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(typeToMove);
                if (forceComBuilder == null) {
                    throw new IllegalStateException("Failed to find a builder for type '" + typeToMove.getFullName() + "'.");
                }

                // The file is created inside the builder's runIgnoringFileCreationEvents wrapper,
                // and when the type has no builder an IllegalStateException is thrown before this
                // point.
                PsiElement createdElement = forceComBuilder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(fileTemplate, newTypeName, templateProperties, targetDirectory));
                if (createdElement != null) {
                    PsiFile createdFile = createdElement.getContainingFile();
                    Map<String, String> propertiesMap = new HashMap<>();
                    // stringPropertyNames also includes keys found only in the defaults, so the
                    // map given to postProcess holds the full set of template values.
                    for (String propertyName : templateProperties.stringPropertyNames()) {
                        propertiesMap.put(propertyName, templateProperties.getProperty(propertyName));
                    }
                    IcFileTemplateUtil.postProcess(createdFile, propertiesMap);
                    // The type declaration at the top level of the new file
                    newTypeDeclaration = (ApexTypeDeclaration) PsiTreeUtil.getChildOfType(createdFile, ApexTypeDeclaration.class);
                }
            }
        }
        return newTypeDeclaration;
    }
}
