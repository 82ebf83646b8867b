/*
 * Implements the Apex "move members" refactoring: the options set the target type and a requested
 * visibility, preprocessUsages gathers conflicts and hands them to showConflicts, and
 * performRefactoring copies each member, with its doc comment, into the target class body. The
 * state shared between these steps is the targetTypeDeclaration resolved in setOptions, the
 * inherited membersToMove set and the newVisibility string. Conflicts cover three cases: name
 * clashes with members already in the target, usages that would lose access after the move, and
 * references inside moved members that the target cannot reach. Members are inserted bottom-up,
 * and the usages, moved elements, visibility changes and old elements collected along the way are
 * passed together to postProcess.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.PsiElementOrderComparator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveMembersProcessor extends AbstractApexMoveMembersProcessor {

    /**
     * The requested member visibility from the options. It is either a Visibility constant name,
     * matched case-insensitively through toUpperCase and valueOf, or the text "EscalateVisible"
     * for per-member escalation, or null to keep each member's current visibility.
     */
    private String newVisibility;

    public ApexMoveMembersProcessor(@NotNull Project project,
                                    @Nullable MoveCallback callback,
                                    @NotNull ApexMoveMembersOptions options,
                                    boolean isSearchInComments) {
        super(project, callback, options, isSearchInComments);
    }

    @Override
    protected void setOptions(@NotNull ApexMoveMembersOptions options) {
        super.setOptions(options);

        // The target is looked up by name and may be null; preprocessUsages reports a null target
        // as a conflict instead of failing.
        targetTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(options.getTargetClassName(), myProject);
        newVisibility = options.getMemberVisibility();
    }

    @Override
    protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
        // Messages not tied to a particular element, such as a missing target, are stored under a
        // null key.
        MultiMap<PsiElement, String> conflicts = new MultiMap<>();
        UsageInfo[] usages = refUsages.get();

        // Check target class
        if (targetTypeDeclaration == null) {
            conflicts.putValue(null, "No target class found.");
        } else {
            if (membersToMove.isEmpty()) {
                conflicts.putValue(null, "No members to be moved.");
            } else {
                // Look for members in the target class that have the same names as members that are moved
                final String qualifiedNamePrefix = targetTypeDeclaration.getUniqueFullName() + ".";
                // Keys are upper-cased simple names, so the lookup ignores case; for example,
                // prefix "Acme.Util." and qualified name "Acme.Util.count" give the key "COUNT".
                final Map<String, ApexDeclaration> unqualifiedNameToTargetClassMembers = new HashMap<>();

                for (ApexDeclaration declaration : targetTypeDeclaration.getBodyDeclarations()) {
                    // Exclude non-physical declarations
                    if (declaration.isPhysical()) {
                        String qualifiedName = declaration.getUniqueFullName();
                        String unqualifiedName = StringUtil.substringAfter(qualifiedName, qualifiedNamePrefix);

                        // When two physical members share a key, the later one overwrites the
                        // earlier, so only one declaration per name is kept.
                        unqualifiedNameToTargetClassMembers.put(unqualifiedName.toUpperCase(), declaration);
                    }
                }

                for (ApexDeclaration declaration : membersToMove) {
                    // Constructors are excluded from the name-clash check.
                    if (!(declaration instanceof ApexConstructorDeclaration)) {
                        ApexTypeDeclaration declaringClass = declaration.getContainingTypeDeclaration();
                        String declaringClassQualifiedNamePrefix = (declaringClass != null) ? declaringClass.getUniqueFullName() + "." : null;
                        String qualifiedName = declaration.getUniqueFullName();
                        // With no containing type, the whole qualified name serves as the lookup
                        // key.
                        String unqualifiedName = (declaringClassQualifiedNamePrefix != null) ? StringUtil.substringAfter(qualifiedName, declaringClassQualifiedNamePrefix) : qualifiedName;
                        ApexDeclaration conflictingDeclaration = unqualifiedNameToTargetClassMembers.get(unqualifiedName.toUpperCase());

                        // Only clashes of the same kind are reported: type with type, method with
                        // method, and field or property with field or property. A null lookup
                        // result fails every instanceof test, so no conflict is added for it.
                        if ((declaration instanceof ApexTypeDeclaration &&
                                conflictingDeclaration instanceof ApexTypeDeclaration) ||

                            (declaration instanceof ApexMethodDeclaration &&
                                conflictingDeclaration instanceof ApexMethodDeclaration) ||
                            // Fields and properties conflict with each other
                            ((declaration instanceof ApexFieldDeclaration || declaration instanceof ApexPropertyDeclaration) &&
                                (conflictingDeclaration instanceof ApexFieldDeclaration || conflictingDeclaration instanceof ApexPropertyDeclaration))
                        ) {
                            // The message is HTML with the names in bold; invokables use their
                            // presentable text so that overloads can be told apart.
                            String conflictingDeclarationType = conflictingDeclaration.getDeclarationTypeName();

                            conflicts.putValue(conflictingDeclaration,
                                    StringUtil.capitalize(conflictingDeclarationType) +
                                            " <b>" + ((conflictingDeclaration instanceof ApexInvokableDeclaration) ? ((ApexInvokableDeclaration) conflictingDeclaration).getPresentableText(false) : conflictingDeclaration.getName()) +
                                            "</b> already exists in " + targetTypeDeclaration.getDeclarationTypeName() +
                                            " <b>" + targetTypeDeclaration.getFullName() + "</b>.");
                        }
                    }
                }

                // Iterate through usages to find conflicts in which a usage that resides inside a member that is not
                // being moved can't access references in a member that is being moved after the move
                if (!ApexDeclaration.Visibility.GLOBAL.getPreferredForm().equalsIgnoreCase(newVisibility) && !"EscalateVisible".equalsIgnoreCase(newVisibility)) {
                    // This access check is skipped when the new visibility is global or
                    // EscalateVisible. A null value leaves newVisibilityEnum null, and each
                    // referenced member's own visibility is used instead.
                    ApexDeclaration.Visibility newVisibilityEnum = (newVisibility != null) ? ApexDeclaration.Visibility.valueOf(newVisibility.toUpperCase()) : null;

                    // Iterate over all usages
                    for (UsageInfo usageInfo : usages) {
                        PsiElement usage = usageInfo.getElement();
                        PsiReference reference = usageInfo.getReference();
                        // Usages without a reference, or whose reference yields no enclosing
                        // declaration, are skipped by the null check below.
                        ApexDeclaration referencedDeclaration = (reference != null) ? IcPsiUtil.getParentOfType(reference.resolve(), ApexDeclaration.class, false) : null;

                        if (usage != null && referencedDeclaration != null) {
                            // Check if the usage can still access the declaration after the move is performed
                            boolean movedVisibilitySet = (newVisibilityEnum != null);
                            // An explicitly requested visibility takes precedence over the
                            // referenced member's current one.
                            ApexDeclaration.Visibility movedVisibility = movedVisibilitySet ? newVisibilityEnum : referencedDeclaration.getVisibility();

                            // Asks whether this usage could still reach the referenced declaration
                            // once it sits in the target type with movedVisibility.
                            if (!ApexDeclarationUtil.isAccessible(usage, referencedDeclaration, targetTypeDeclaration, movedVisibility)) {
                                // Find usage parent member
                                ApexDeclaration parentMember = IcPsiUtil.getParentOfType(usage, ApexDeclaration.class, false);

                                // Climbs past enclosing declarations that are not members until a
                                // member-level declaration, or null, is reached.
                                while (parentMember != null && !parentMember.isMemberDeclaration()) {
                                    parentMember = IcPsiUtil.getParentOfType(parentMember, ApexDeclaration.class, true);
                                }

                                // Usages inside a member being moved, or inside a type being
                                // moved, move with it, so they are not reported.
                                if (parentMember != null && !membersToMove.contains(parentMember) && !membersToMove.contains(parentMember.getContainingTypeDeclaration())) {
                                    String referencedDeclarationType = StringUtil.capitalize(referencedDeclaration.getDeclarationTypeName());
                                    String referencedDeclarationName = (referencedDeclaration instanceof ApexInvokableDeclaration) ? ((ApexInvokableDeclaration) referencedDeclaration).getPresentableText(false) : referencedDeclaration.getName();
                                    String containingDeclarationType = parentMember.getDeclarationTypeName();
                                    String containingDeclarationFullName = parentMember.getFullName();

                                    if (parentMember instanceof ApexInvokableDeclaration) {
                                        // Parameter text is appended so that the message names a
                                        // specific overload.
                                        containingDeclarationFullName += ((ApexInvokableDeclaration) parentMember).getParametersPresentableText(usage, false);
                                    }

                                    // The visibility is printed in its Apex form, for example
                                    // "private", next to the member that would lose access.
                                    conflicts.putValue(usage, referencedDeclarationType + " <b>" + referencedDeclarationName + "</b> with " + movedVisibility.getApexForm(myProject) + " visibility won't be accessible from " + containingDeclarationType + " <b>" + containingDeclarationFullName + "</b>.");
                                }
                            }
                        }
                    }
                }

                // Iterate through all members being moved to find conflicts in which references inside member being
                // moved can't resolve to a declaration.
                for (ApexDeclaration memberBeingMoved : membersToMove) {
                    // The declaring class is the nearest enclosing class above the member,
                    // excluding the member itself.
                    ApexClassDeclaration declaringType = IcPsiUtil.getParentOfType(memberBeingMoved, ApexClassDeclaration.class, true);
                    Collection<PsiReference> localReferences = getLocalReferences(memberBeingMoved, declaringType);

                    for (PsiReference localReference : localReferences) {
                        PsiElement usage = localReference.getElement();
                        ApexDeclaration localReferencedDeclaration = IcPsiUtil.getParentOfType(localReference.resolve(), ApexDeclaration.class, false);

                        // Only member-level targets that stay behind are checked; references to
                        // other moved members travel with them.
                        if (localReferencedDeclaration != null && localReferencedDeclaration.isMemberDeclaration() && !membersToMove.contains(localReferencedDeclaration)) {
                            ApexDeclaration.Visibility referencedDeclarationVisibility = localReferencedDeclaration.getVisibility();

                            // Check whether the referenced member can be accessed from the target class after the move
                            if (!ApexDeclarationUtil.isAccessible(targetTypeDeclaration, localReferencedDeclaration)) {
                                String referencedDeclarationType = StringUtil.capitalize(localReferencedDeclaration.getDeclarationTypeName());
                                String referencedDeclarationName = (localReferencedDeclaration instanceof ApexInvokableDeclaration) ? ((ApexInvokableDeclaration) localReferencedDeclaration).getPresentableText(false) : localReferencedDeclaration.getName();
                                String containingDeclarationType = memberBeingMoved.getDeclarationTypeName();
                                // The message names the moved member at its future location, such
                                // as "Target.helper(...)", not where it is now.
                                String containingDeclarationFullName =  targetTypeDeclaration.getFullName() + "." + ((memberBeingMoved instanceof ApexInvokableDeclaration) ? ((ApexInvokableDeclaration) memberBeingMoved).getPresentableText(false) : memberBeingMoved.getName());

                                conflicts.putValue(usage, referencedDeclarationType + " <b>" + referencedDeclarationName + "</b> with " + referencedDeclarationVisibility.getApexForm(myProject) + " visibility won't be accessible from " + containingDeclarationType + " <b>" + containingDeclarationFullName + "</b>.");
                            }
                        }
                    }
                }
            }
        }

        // showConflicts decides whether the refactoring continues, and its result is returned
        // as-is.
        return showConflicts(conflicts, usages);
    }

    @Override
    protected void performRefactoring(@NotNull UsageInfo[] usages) {
        // The target is resolved again here. Only class targets can receive members; for any other
        // kind of type nothing is moved.
        ApexTypeDeclaration targetTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(options.getTargetClassName(), myProject);

        if (targetTypeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration targetClassDeclaration = (ApexClassDeclaration) targetTypeDeclaration;

            // Group usages by referenced members
            MultiMap<ApexDeclaration, UsageInfo> usagesByMember = MultiMap.createLinkedSet();

            for (UsageInfo usage : usages) {
                PsiReference reference = usage.getReference();
                PsiElement referencedDeclaration = (reference != null) ? reference.resolve() : null;
                ApexDeclaration declaration = IcPsiUtil.getParentOfType(referencedDeclaration, ApexDeclaration.class, false);

                if (declaration != null) {
                    // Constructor references are grouped under their class, so constructor calls
                    // are rebound together with a moved type.
                    if (declaration instanceof ApexConstructorDeclaration) {
                        declaration = declaration.getContainingTypeDeclaration();
                    }

                    usagesByMember.putValue(declaration, usage);
                }
            }

            // Do move members refactoring
            List<ApexDeclaration> membersToMoveList = new ArrayList<>(membersToMove);

            // Process the members bottom-up
            membersToMoveList.sort(PsiElementOrderComparator.BOTTOM_UP);

            // The source class is taken from the first member in bottom-up order, and the cast
            // requires that member's container to be a class declaration.
            ApexClassDeclaration sourceTypeDeclaration = (ApexClassDeclaration) ContainerUtil.getFirstItem(membersToMoveList).getContainingTypeDeclaration();
            boolean escalateVisibility = "EscalateVisible".equalsIgnoreCase(newVisibility);
            // The three modes are exclusive: an explicit visibility gives a fixed enum value,
            // EscalateVisible leaves this null but sets escalateVisibility, and a null option
            // keeps each member's own visibility.
            ApexDeclaration.Visibility visibilityFinal = (newVisibility != null) && !escalateVisibility ? ApexDeclaration.Visibility.valueOf(newVisibility.toUpperCase()) : null;

            // Pairs of the inserted doc comment, which may be null, and the inserted declaration,
            // kept in processing order for postProcess.
            List<Pair<PsiComment, ApexDeclaration>> newDeclarationsToUserAfter = new ArrayList<>(membersToMoveList.size());
            List<Pair<PsiElement, Collection<PsiReference>>> movedElementsAndReferences = new ArrayList<>(membersToMoveList.size());
            List<Pair<ApexDeclaration, ApexDeclaration.Visibility>> visibilityChanges = new ArrayList<>(membersToMoveList.size());
            // The original declarations and doc comments, collected without duplicates and in
            // insertion order for postProcess.
            Set<PsiElement> oldElements = new LinkedHashSet<>();
            List<Pair<ApexDeclaration, Collection<UsageInfo>>> declarationsWithMembersToRebind = new ArrayList<>(membersToMoveList.size());

            for (ApexDeclaration memberToMove : membersToMoveList) {
                ApexDeclaration bodyDeclaration = memberToMove;
                ApexDeclaration newDeclaration;

                // A single variable is moved through its enclosing field declaration, so the whole
                // field statement is what gets copied and inserted.
                if (bodyDeclaration instanceof ApexVariableDeclaration) {
                    bodyDeclaration = IcPsiUtil.getParentOfType(bodyDeclaration, ApexFieldDeclaration.class);
                }

                PsiElement oldDocComment = ApexDocumentationProvider.getDocumentationCommentElement(bodyDeclaration);
                PsiComment newDocComment = null;
                // The copy is detached from the tree until it is added to the target body below.
                ApexDeclaration newDocCommentOwner = (ApexDeclaration) bodyDeclaration.copy();
                // Usages are keyed by memberToMove, not by bodyDeclaration, which matches how they
                // were grouped above when a variable stands inside a field.
                Collection<UsageInfo> usagesToRebind = usagesByMember.get(memberToMove);

                if (oldDocComment instanceof PsiComment) {
                    newDocComment = (PsiComment) oldDocComment.copy();
                }

                // The anchor is computed against the current target body, which already holds the
                // members inserted in earlier iterations.
                PsiElement anchorElement = findInsertionAnchor(targetClassDeclaration, newDocCommentOwner);
                ApexClassBody targetClassBody = targetClassDeclaration.getClassBody();

                if (newDocComment != null) {
                    // The doc comment goes in first and the declaration directly after it, so the
                    // comment stays right above its member.
                    newDocComment = (PsiComment) targetClassBody.addAfter(newDocComment, anchorElement);

                    newDeclaration = (ApexDeclaration) targetClassBody.addAfter(newDocCommentOwner, newDocComment);
                    newDeclarationsToUserAfter.add(Pair.create(newDocComment, newDeclaration));
                } else {
                    newDeclaration = (ApexDeclaration) targetClassBody.addAfter(newDocCommentOwner, anchorElement);
                    newDeclarationsToUserAfter.add(Pair.create(newDocComment, newDeclaration));
                }

                // Collect the moved elements and their local references
                ContainerUtil.addAllNotNull(movedElementsAndReferences, getMovedElementsAndLocalReferences(sourceTypeDeclaration, bodyDeclaration, newDeclaration, oldDocComment, newDocComment));

                // Usages pointing at the old declaration or doc comment are redirected to the new
                // copies.
                rebindUsages(usages, bodyDeclaration, newDeclaration, oldDocComment, newDocComment);

                if (!ContainerUtil.isEmpty(usagesToRebind)) {
                    declarationsWithMembersToRebind.add(Pair.create(newDeclaration, usagesToRebind));
                }

                boolean memberVisibilitySet = (visibilityFinal != null);
                // Visibility is chosen in this order: the explicit option, then escalation based
                // on this member's usages, then the member's original visibility.
                ApexDeclaration.Visibility visibility = memberVisibilitySet ? visibilityFinal : escalateVisibility ? getEscalatedVisibility(bodyDeclaration, targetClassDeclaration, usagesToRebind) : bodyDeclaration.getVisibility();

                // A change is recorded only when the chosen visibility differs from the one the
                // copy already has.
                if (visibility != newDeclaration.getVisibility()) {
                    visibilityChanges.add(Pair.create(newDeclaration, visibility));
                }

                ContainerUtil.addIfNotNull(oldElements, oldDocComment);
                oldElements.add(bodyDeclaration);
            }

            // All members are inserted before postProcess runs, so it sees the complete set of new
            // declarations.
            postProcess(sourceTypeDeclaration, declarationsWithMembersToRebind, movedElementsAndReferences, visibilityChanges, newDeclarationsToUserAfter, oldElements);
        }
    }

    /**
     * Starts from the member's current visibility and, while some usage outside the other moved
     * members cannot access it from the target, steps to the next Visibility constant in
     * declaration order and rescans every usage. It stops at GLOBAL. With no usages the current
     * visibility is returned unchanged.
     */
    private ApexDeclaration.Visibility getEscalatedVisibility(@NotNull ApexDeclaration memberToMove, @NotNull ApexClassDeclaration targetTypeDeclaration, @NotNull Collection<UsageInfo> usages) {
        ApexDeclaration.Visibility visibility = memberToMove.getVisibility();

        if (!ContainerUtil.isEmpty(usages)) {
            boolean visibleFromAllUsagePlaces;

            do {
                visibleFromAllUsagePlaces = true;

                for (UsageInfo usageInfo : usages) {
                    PsiElement usageElement = usageInfo.getElement();

                    // When a usage has no element, its file stands in for it.
                    if (usageElement == null) {
                        // usageElement can be null!
                        usageElement = usageInfo.getFile();
                    }

                    boolean isInMovedMember = false;

                    // File-level usages are never treated as lying inside a moved member.
                    if (usageElement != null && !(usageElement instanceof PsiFile)) {
                        for (ApexDeclaration movedDeclaration : membersToMove) {
                            // Usages inside a different member being moved travel with it and are
                            // skipped, but usages inside memberToMove itself are still checked.
                            if (movedDeclaration != memberToMove && PsiTreeUtil.isAncestor(movedDeclaration, usageElement, false)) {
                                isInMovedMember = true;

                                break;
                            }
                        }
                    }

                    if (!isInMovedMember) {
                        // A usage with neither an element nor a file counts as not accessible,
                        // which forces a step up.
                        visibleFromAllUsagePlaces = (usageElement != null) && ApexDeclarationUtil.isAccessible(usageElement, memberToMove, targetTypeDeclaration, visibility);

                        if (!visibleFromAllUsagePlaces) {
                            if (visibility != ApexDeclaration.Visibility.GLOBAL) {
                                // After raising the level, the break restarts the do-while and
                                // checks every usage again at the new level; for example, one
                                // failing usage at a lower level moves the check up one constant.
                                visibility = ApexDeclaration.Visibility.values()[visibility.ordinal() + 1];
                                break;
                            }
                            // At GLOBAL there is nothing higher, so the loop is made to end even
                            // if a usage still cannot access the member.
                            visibleFromAllUsagePlaces = true;
                            break;
                        }
                    }
                }
            } while (!visibleFromAllUsagePlaces);
        }

        return visibility;
    }

    @NotNull
    private static PsiElement findInsertionAnchor(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexDeclaration bodyDeclaration) {
        PsiElement anchorElement = null;
        List<ApexDeclaration> declarations = new ArrayList<>(classDeclaration.getBodyDeclarations());

        // Non-physical declarations have no place in the source, so they cannot serve as anchors.
        declarations.removeIf(it -> !it.isPhysical());

        // Sorting top-down makes findLast return the member that appears last in the source.
        declarations.sort(PsiElementOrderComparator.TOP_DOWN);

        if (bodyDeclaration instanceof ApexFieldDeclaration || bodyDeclaration instanceof ApexPropertyDeclaration) {
            // Fields and properties go after other static final fields
            anchorElement = ContainerUtil.findLast(declarations, member -> {
                // Only static final variables or properties qualify. If there are none, the anchor
                // stays null and the member goes after the body's first child.
                return (member instanceof ApexVariableDeclaration || member instanceof ApexPropertyDeclaration) && member.hasModifier(ApexTypes.STATIC) && member.hasModifier(ApexTypes.FINAL);
            });
        } else if (bodyDeclaration instanceof ApexMethodDeclaration) {
            // Methods go after other static methods

            anchorElement = ContainerUtil.findLast(declarations, member -> member instanceof ApexMethodDeclaration && member.hasModifier(ApexTypes.STATIC));

            // The searches fall back in order: last static method, then last method, then last
            // constructor, then last variable or property.
            if (anchorElement == null) {
                // Otherwise, methods go after other methods
                anchorElement = ContainerUtil.findLast(declarations, member -> member instanceof ApexMethodDeclaration);
            }

            if (anchorElement == null) {
                // Otherwise, methods go after constructors
                anchorElement = ContainerUtil.findLast(declarations, member -> member instanceof ApexConstructorDeclaration);
            }

            if (anchorElement == null) {
                // Otherwise, methods go after variables and properties
                anchorElement = ContainerUtil.findLast(declarations, member -> member instanceof ApexVariableDeclaration || member instanceof ApexPropertyDeclaration);
            }
        } else if (bodyDeclaration instanceof ApexTypeDeclaration) {
            // Classes go at the end
            anchorElement = ContainerUtil.getLastItem(declarations);
        }

        // A variable anchor is widened to its enclosing field declaration, so insertion happens
        // after the whole field statement.
        if (anchorElement instanceof ApexVariableDeclaration) {
            anchorElement = IcPsiUtil.getParentOfType(anchorElement, ApexFieldDeclaration.class);
        }

        // This also covers constructors and any other kind of declaration not matched above.
        if (anchorElement == null) {
            // No suitable member; insert after the first child of the class body
            anchorElement = classDeclaration.getClassBody().getFirstChild();
        }

        return anchorElement;
    }
}
