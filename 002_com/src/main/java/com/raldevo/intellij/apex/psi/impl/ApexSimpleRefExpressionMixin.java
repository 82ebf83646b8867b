/*
 * Resolves a simple name in an Apex expression, with its optional selectors and call arguments, to
 * the declarations it names and wraps them as PSI references. getReferencesNoCache runs a fixed
 * chain of special-case resolvers: this/super members, constructor field initializers, upsert
 * external-id fields, compile-time SObject and field constants, and continuations of a dotted
 * chain. The first resolver that returns anything ends the chain, and a returned null entry claims
 * the name while leaving it unresolved. When no resolver claims the name, the name is checked as a
 * namespace prefix and then scanned against the visible declarations, after which overloads are
 * narrowed by argument assignability. Namespace and custom-label references are added straight to
 * the result list, while declaration matches end up in a single ApexDeclarationReference.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.injection.ApexStringLiteralLanguageInjector;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassSelector;
import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexNewSelector;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexSimpleRefExpression;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionProcess;
import com.intellij.codeInsight.completion.CompletionService;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reference resolution for simple-name expressions, built on a reference-cache-holder expression
 * base; doGetReferences is overridden to hand the work to getReferencesNoCache.
 */
public abstract class ApexSimpleRefExpressionMixin extends PsiReferenceCacheHolderExpression implements ApexSimpleRefExpression {
	public ApexSimpleRefExpressionMixin(@NotNull ASTNode node) {
		super(node);
	}

	/**
	 * Used for a warning when a non-invokable candidate shows up among call matches, and for debug
	 * traces of custom-label matching.
	 */
	private static final Logger LOG = Logger.getInstance(ApexSimpleRefExpressionMixin.class);
	/**
	 * The name of the {@code Schema.DescribeSObjectResult.sObjectType} field.
	 */
	private static final String SCHEMA_DESCRIBESOBJECTRESULT_SOBJECTTYPE_FIELD_NAME =
		ApexDataType.DESCRIBESOBJECTRESULT.getFullKeyForm() + "." + ApexDataType.SOBJECTTYPE.getKeyForm();

	@Override
	public ApexInvocationSelector getInvocationSelector() {
		// Returns null both when the expression has no selectors and when its selectors hold no
		// invocation.
		ApexSelectors selectors = getSelectors();
		return selectors != null ? selectors.getInvocationSelector() : null;
	}

	@Override
	public String getInvokedName() {
		// Returns the identifier text as written, with no namespace handling or case change; null
		// only if there is no identifier.
		ApexIdentifier identifier = getIdentifier();
		return (identifier != null ? identifier.getText() : null);
	}

	@Override
	public boolean canResolve() {
		ApexIdentifier identifier = getIdentifier();
		if (identifier != null) {
			PsiElement voidKeyword = identifier.getVoid();
			if (voidKeyword != null) {
				return true;
			}
			ApexCollectionType collectionType = identifier.getCollectionType();
			if (collectionType != null) {
				return true;
			}
		}
		if (ApexExpressionUtil.isManagedSharingRowCauseExpression(this)) {
			return true;
		}
		if (ApexStringLiteralLanguageInjector.getWithBindsMapDeclaration(this) != null) {
			return true;
		}
		return super.canResolve();
	}

	@NotNull
	@Override
	public TextRange getReferenceTextRange() {
		ApexIdentifier identifier = getIdentifier();
		if (identifier != null) {
			ApexCollectionType collectionType = identifier.getCollectionType();
			if (collectionType != null) {
				PsiElement collectionElement = collectionType.getCollectionElement();
				if (collectionElement != null) {
					return collectionElement.getTextRange();
				}
			} else {
				return identifier.getTextRange();
			}
		}
		return super.getReferenceTextRange();
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		return getReferencesNoCache();
	}

	@NotNull
	public Collection<? extends PsiReference> getReferencesNoCache() {
		List<PsiReference> references = new LinkedList<>();
		List<ApexDeclaration> matches = new LinkedList<>();

		ApexIdentifier identifier = getIdentifier();
		// Collection type names get no references from this method; canResolve reports them as
		// resolvable instead.
		if (identifier.getCollectionType() != null) {
			return references;
		}
		String text = identifier.getText();
		ApexArguments arguments = getArguments();
		// Each step runs only while matches is still empty, so the order below sets priority:
		// this/super members first, then initializer and DML contexts, then compile-time
		// constants, then member access on the preceding chain segment.
		if (matches.isEmpty()) {
			matches.addAll(tryAsThisExpression(text, arguments));
		}
		if (matches.isEmpty()) {
			matches.addAll(tryAsSuperExpression(text, arguments));
		}
		if (matches.isEmpty()) {
			matches.addAll(tryAsParameterizedConstructorFieldInitializer());
		}
		if (matches.isEmpty()) {
			matches.addAll(tryAsUpsertExternalIdField());
		}
		if (matches.isEmpty()) {
			matches.addAll(tryAsCompileTimeSObjectConstant());
		}
		if (matches.isEmpty()) {
			matches.addAll(tryAsCompileTimeFieldConstant());
		}
		if (matches.isEmpty()) {
			// May put namespace or label references into references and return an empty list. In
			// that case the fallback below is skipped, because a previous expression sibling
			// exists.
			matches.addAll(tryAsContinuationOfRefExpression(text, arguments, references));
		}

		if (matches.isEmpty()) {
			PsiElement parent = getParent();
			// A previous ApexExpression sibling means this name is a member access after a dot.
			// Such names are left to the continuation step above and are never matched against
			// lexically visible declarations.
			ApexExpression simpleChildOfRefParent = (parent instanceof ApexRefExpression) ?
				PsiTreeUtil.getPrevSiblingOfType(this, ApexExpression.class) :
				null;

			if (!(parent instanceof ApexRefExpression) || simpleChildOfRefParent == null) {
				// A known namespace followed by "." or "?." gets a namespace reference. For an
				// incomplete "ns." the reference is added and declaration lookup still runs. When
				// a following name forms the full name of an existing type (for example "ns1" then
				// "Invoice" gives "ns1.Invoice"), only the namespace reference is returned.
				if (NamespaceUtil.isNamespace(getProject(), text)) {
					PsiElement nextDot = IcPsiUtil.getNextNonWhitespaceSibling(this);
					if (nextDot != null) {
						IElementType dotType = IcPsiUtil.getElementType(nextDot);
						if ((ApexTypes.DOT == dotType) || (ApexTypes.QDOT == dotType)) {
							ApexNamespaceReference namespaceReference = new ApexNamespaceReference(this, this);
							PsiElement nextDotSibling = IcPsiUtil.getNextNonWhitespaceSibling(nextDot);
							if (nextDotSibling == null || (nextDotSibling instanceof PsiErrorElement)) {
								references.add(namespaceReference);
							} else if (nextDotSibling instanceof ApexExpression) {
								String firstPart = getText();
								String secondPart = null;
								// The sibling's bare identifier is used only when it has no
								// array-index or invocation selectors; otherwise its full text,
								// selectors included, becomes the second part.
								if (nextDotSibling instanceof ApexSimpleRefExpression) {
									ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) nextDotSibling;
									ApexSelectors selectors = simpleRefExpression.getSelectors();
									if (selectors == null || (ContainerUtil.isEmpty(selectors.getArrayIndexSelectorList()) &&
										selectors.getInvocationSelector() == null)) {
										ApexIdentifier siblingIdentifier = simpleRefExpression.getIdentifier();
										if (siblingIdentifier != null) {
											secondPart = siblingIdentifier.getText();
										}
									}
								}
								if (StringUtil.isEmpty(secondPart)) {
									secondPart = nextDotSibling.getText();
								}
								String qualifiedName = ApexNameUtil.toFullName(firstPart, ".", secondPart);
								ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(qualifiedName, getProject());
								// The full-name check keeps a type found by a looser lookup from
								// claiming the namespace; the names must be equal ignoring case.
								if (typeDeclaration != null && StringUtil.equalsIgnoreCase(qualifiedName, typeDeclaration.getFullName())) {
									return Collections.singleton(namespaceReference);
								}
							}
						}
					}
				}

				String currentNamespace = NamespaceUtil.getNamespace(this);
				// Stub expressions search from the element returned by getRealIdentifier rather
				// than from themselves. The same anchor is used for collecting and for shadowing
				// removal, so both see the same scope.
				PsiElement relativeTo = this;
				if (this instanceof StubApexSimpleRefExpression) {
					relativeTo = ((StubApexSimpleRefExpression) this).getRealIdentifier();
				}
				// stopOnFirstMatch(false) gathers every visible candidate, because the choice
				// among them depends on selectors, arguments and the next segment of the chain.
				VisibleDeclarationCollector.Builder declarationCollectorBuilder =
					new VisibleDeclarationCollector.Builder().
						currentNamespace(currentNamespace).
						stopOnFirstMatch(false).
						matching(text, true).
						inScope(IcPsiUtil.getSearchScope(this)).
						relativeTo(relativeTo);
				// Stubs skip the kind filter. Otherwise a call keeps only invokables, while a
				// plain name drops invokables and also drops top-level types from another
				// non-implicit namespace unless the text equals the type's full name.
				if (!(this instanceof StubApexSimpleRefExpression)) {
					if (arguments != null) {
						declarationCollectorBuilder = declarationCollectorBuilder.
							filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexInvokableDeclaration.class));
					} else {
						declarationCollectorBuilder = declarationCollectorBuilder.
							filterDeclarationsBy((declaration) -> {
								if (declaration instanceof ApexInvokableDeclaration) {
									return false;
								}

								// Filter-out any top-level class that isn't from the same namespace.
								if (declaration instanceof ApexTypeDeclaration) {
									ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
									if (typeDeclaration.getContainingTypeDeclaration() == null) {
										String namespace = typeDeclaration.getNamespace();
										if (StringUtil.isNotEmpty(namespace) && !StringUtil.equalsIgnoreCase(currentNamespace, namespace) &&
											!ApexSystemNamespace.isImplicitNamespace(namespace, this) &&
											!StringUtil.equalsIgnoreCase(text, typeDeclaration.getFullName())) {
											return false;
										}
									}
								}

								return true;
							});
					}
				}
				VisibleDeclarationCollector declarationCollector = declarationCollectorBuilder.create();
				declarationCollector.collectVisibleDeclarations(relativeTo);
				if (!declarationCollector.isEmpty()) {
					Set<ApexDeclaration> declarations = declarationCollector.getDeclarations();
					// Narrows the candidate set by shadowing relative to the search anchor before
					// any tie-breaking.
					ApexDeclarationUtil.removeShadowingDeclarations(declarations, relativeTo);

					ApexSelectors selectors = getSelectors();
					List<?> arrayIndexSelectors = (selectors != null ? selectors.getArrayIndexSelectorList() : Collections.emptyList());
					ApexClassSelector classSelector = (selectors != null ? selectors.getClassSelector() : null);
					ApexNewSelector newSelector = (selectors != null ? selectors.getNewSelector() : null);
					// With no selectors and several candidates, the next segment of the chain
					// decides through getMatchingDeclarations. With a class selector and no index,
					// new or call, types are preferred. Otherwise a call keeps every overload for
					// argument filtering, and a plain name takes the first candidate in collection
					// order.
					if (selectors == null && declarations.size() > 1) {
						ContainerUtil.addAllNotNull(matches, getMatchingDeclarations(declarations));
					} else if (classSelector != null && ContainerUtil.isEmpty(arrayIndexSelectors) &&
						newSelector == null && (arguments == null && declarations.size() > 1)) {
						// Prefer type declarations when a class selector follows
						Set<ApexDeclaration> typeDeclarations = new LinkedHashSet<>(declarations);
						typeDeclarations.removeIf(declaration -> !(declaration instanceof ApexTypeDeclaration));
						if (!ContainerUtil.isEmpty(typeDeclarations)) {
							ContainerUtil.addAllNotNull(matches, getMatchingDeclarations(typeDeclarations));
						} else {
							ContainerUtil.addAllNotNull(matches, getMatchingDeclarations(declarations));
						}
					} else {
						if (arguments != null) {
							ContainerUtil.addAllNotNull(matches, declarations);
						} else {
							ContainerUtil.addIfNotNull(matches, ContainerUtil.getFirstItem(declarations));
						}
					}
				}
			}
		}

		// Removes the null sentinels returned by strategies that claim a name without resolving
		// it, so a claimed-but-unresolved name ends up with no declaration reference.
		matches.removeIf(Objects::isNull);

		// Each candidate is bucketed by unique full name and by assignability level, and
		// ApexExpressionUtil narrows the two maps together. If no overload is assignable, the
		// non-assignable ones are kept so the call still resolves to something. Non-invokables are
		// logged and dropped.
		if (!ContainerUtil.isEmpty(matches) && arguments != null) {
			// We have arguments for which to match; try to filter based on that information.
			MultiMap<String, ApexDeclaration> declarationMap = MultiMap.createLinkedSet();
			MultiMap<ApexExpressionType.Assignability, ApexDeclaration> assignabilityMap = MultiMap.createLinkedSet();
			Set<ApexDeclaration> notMatchDeclarations = new LinkedHashSet<>();
			for (ApexDeclaration declaration : matches) {
				if (declaration instanceof ApexInvokableDeclaration) {
					ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
					ApexExpressionType.Assignability assignability = ApexExpressionUtil.getAssignability(invokableDeclaration.getParameters(), arguments);
					if (assignability.isAssignable()) {
						declarationMap.putValue(invokableDeclaration.getUniqueFullName(), invokableDeclaration);
						assignabilityMap.putValue(assignability, invokableDeclaration);
					} else {
						notMatchDeclarations.add(invokableDeclaration);
					}
				} else {
					LOG.warn("Expected invokable declaration; found " + declaration.getUniqueFullName() + " in " + getContainingFile().getName());
				}
			}
			ApexExpressionUtil.filterDeclarationsByAssignability(declarationMap, assignabilityMap);
			matches = new ArrayList<>(declarationMap.values());
			if (ContainerUtil.isEmpty(matches)) {
				matches = new ArrayList<>(notMatchDeclarations);
			}
			matches.removeIf(Objects::isNull);
		}

		if (!ContainerUtil.isEmpty(matches)) {
			// One reference carries every surviving match, keyed on the identifier rather than the
			// whole expression.
			ApexDeclarationReference reference = new ApexDeclarationReference(this, identifier, matches);
			references.add(reference);
		}

		return references;
	}

	@NotNull
	private Set<ApexDeclaration> getMatchingDeclarations(@NotNull Set<ApexDeclaration> declarations) {
		ApexRefExpression outermostRefExpression = null;
		PsiElement parent = getParent();
		if (parent instanceof ApexRefExpression) {
			outermostRefExpression = (ApexRefExpression) parent;
		}
		// Climbs through nested ref expressions so that the next segment is found even when the
		// chain is parsed as nested pairs.
		while (outermostRefExpression != null) {
			PsiElement superParent = outermostRefExpression.getParent();
			if (!(superParent instanceof ApexRefExpression)) {
				break;
			}
			outermostRefExpression = (ApexRefExpression) superParent;
		}
		if (outermostRefExpression != null) {
			List<ApexSimpleRefExpression> simpleRefExpressions = new LinkedList<>();
			ContainerUtil.addAllNotNull(simpleRefExpressions, PsiTreeUtil.collectElementsOfType(outermostRefExpression, ApexSimpleRefExpression.class));
			// Elements are collected in tree order, so the entry after this one is the next name
			// in the chain. If this is the last entry, or is missing, the type/variable rule below
			// applies instead.
			int index = simpleRefExpressions.indexOf(this);
			if (index > -1 && index < simpleRefExpressions.size() - 1) {
				ApexSimpleRefExpression nextSimpleRefExpression = simpleRefExpressions.get(index + 1);
				if (nextSimpleRefExpression != null) {
					ApexIdentifier identifier = nextSimpleRefExpression.getIdentifier();
					if (identifier != null) {
						// For a collection type name the collection element's text is compared,
						// matching the range used by getReferenceTextRange.
						String text = (identifier.getCollectionType() != null ? identifier.getCollectionType().getCollectionElement().getText() : identifier.getText());
						if (StringUtil.isNotEmpty(text)) {
							boolean accessIsInvocation = (nextSimpleRefExpression.getInvocationSelector() != null);
							for (ApexDeclaration declaration : declarations) {
								boolean typeRefExpression = (declaration instanceof ApexTypeDeclaration);
								// A type candidate is examined as itself, and any other candidate
								// through the type it declares. A null type leaves no members, so
								// that candidate is passed over.
								ApexTypeDeclaration typeDeclaration = (typeRefExpression ? (ApexTypeDeclaration) declaration : declaration.getTypeDeclaration());
								List<ApexDeclaration> members = typeDeclaration != null ? typeDeclaration.getAccessibleBodyDeclarations(this) : Collections.emptyList();
								if (!ContainerUtil.isEmpty(members)) {
									for (ApexDeclaration member : members) {
										// Nested types pass whatever kind of reference it is; the
										// static and instance filters apply only to other members.
										if (!(member instanceof ApexTypeDeclaration)) {
											// A type reference only reaches static members and enum constants
											if (typeRefExpression && !member.hasModifier(ApexTypes.STATIC) && !(member instanceof ApexEnumConstant)) {
												continue;
											}
											// An instance reference only reaches instance members
											if (!typeRefExpression && (member.hasModifier(ApexTypes.STATIC) || (member instanceof ApexEnumConstant))) {
												continue;
											}
										}
										// When the next segment is a call, any member can match by
										// name. When it is not, methods are ignored, so a field
										// and a method sharing a name resolve to the field.
										if (accessIsInvocation || !(member instanceof ApexInvokableDeclaration)) {
											if (StringUtil.equalsIgnoreCase(text, member.getName())) {
												return Collections.singleton(declaration);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Fallback when the next segment decides nothing: if both types and variables remain, the
		// types are dropped, so a variable shadows a same-named type.
		Set<ApexDeclaration> matches = new LinkedHashSet<>(declarations);
		Set<ApexDeclaration> typeLikeDeclarations = new LinkedHashSet<>();
		Set<ApexDeclaration> variableDeclarations = new LinkedHashSet<>();
		for (ApexDeclaration declaration : matches) {
			if (declaration instanceof ApexTypeDeclaration) {
				typeLikeDeclarations.add(declaration);
			} else if (declaration instanceof ApexVariableDeclaration) {
				variableDeclarations.add(declaration);
			}
		}
		if (!typeLikeDeclarations.isEmpty() && !variableDeclarations.isEmpty()) {
			matches.removeAll(typeLikeDeclarations);
		}
		CompletionService completionService = CompletionService.getCompletionService();
		CompletionProcess completion = (completionService != null ? completionService.getCurrentCompletion() : null);
		// During an active code completion every remaining candidate is returned so completion can
		// offer all of them; otherwise only the first one is kept.
		return (completion != null ? matches : Collections.singleton(ContainerUtil.getFirstItem(matches)));
	}

	private Collection<? extends ApexDeclaration> tryAsContinuationOfRefExpression(String simpleName,
	                                                                               ApexArguments arguments,
	                                                                               List<PsiReference> references) {
		List<ApexDeclaration> matches = new LinkedList<>();
		PsiElement parent = getParent();
		if (parent instanceof ApexRefExpression) {
			ApexRefExpression refExpression = (ApexRefExpression) parent;
			Project project = getProject();
			List<ApexExpression> expressions = new ArrayList<>();
			ContainerUtil.addAllNotNull(expressions, PsiTreeUtil.getChildrenOfType(refExpression, ApexExpression.class));
			int index = expressions.indexOf(this);
			// Index 0 means this is the first expression of the chain, so there is nothing to
			// continue from.
			if (index > 0) {
				ApexExpression prevExpression = expressions.get(index - 1);
				if (prevExpression != null) {
					if (!(prevExpression instanceof ApexNewExpression) &&
						!(prevExpression instanceof ApexSubExpression) &&
						!(prevExpression instanceof ApexQueryExpression)) {
						// Narrow the previous expression down to a nested expression, searching from the end
						HashSet<IElementType> stopFilter = new HashSet<>(Collections.singletonList(ApexTypes.SELECTORS));
						List<ApexExpression> collectedExpressions = new ArrayList<>(
							PsiTreeUtil.collectElementsOfType(prevExpression,
								ApexExpression.class));
						// A list of one holds only prevExpression itself, so there is nothing to
						// narrow.
						if (collectedExpressions.size() > 1) {
							for (int i = collectedExpressions.size() - 1; i >= 0; i--) {
								ApexExpression e = collectedExpressions.get(i);
								if (IcPsiUtil.getParentOfType(e, prevExpression, stopFilter) == null) {
									prevExpression = e;
									break;
								}
							}
						}
					}
					if (prevExpression != null) {
						if (ContainerUtil.isEmpty(matches)) {
							// The previous expression can have several possible types; matches
							// from each are added together.
							Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(prevExpression);
							if (!expressionTypes.isEmpty()) {
								// A preceding name that resolves to a type means static access,
								// which getMatchingBodyDeclarations uses to filter by modifier.
								boolean isStaticReference = isStaticReference(prevExpression);
								// The namespace prefix is stripped so that special-type lookups
								// compare names without it.
								String nsRelativeName = NamespaceUtil.toNamespaceRelativeName(project, simpleName);
								for (ApexExpressionType expressionType : expressionTypes) {
									ApexTypeDeclaration prevTypeDeclaration = expressionType.getTypeDeclaration();
									if (prevTypeDeclaration != null) {
										ContainerUtil.addAllNotNull(matches, getMatchingBodyDeclarations(prevTypeDeclaration, simpleName, arguments, isStaticReference));
									}
									// Field-describe access: the SObject name and output type come
									// from the surrounding expression, or from prevExpression when
									// its parent is not an expression. Exactly one indexed class
									// must carry that short name. The first member whose
									// namespace-relative name matches becomes a synthetic field of
									// the output type. The loop stops at that member even if the
									// output type itself cannot be found.
									if (ApexDataType.isInstance(prevTypeDeclaration, ApexDataType.SOBJECTTYPEFIELDS)) {
										PsiElement prevParent = prevExpression.getParent();
										Pair<String, ApexDataType> sobjectTypeInfo = ApexExpressionUtil.getSObjectTypeInfo(prevParent instanceof ApexExpression ? prevParent : prevExpression);
										if (sobjectTypeInfo != null) {
											String sobjectTypeName = sobjectTypeInfo.getFirst();
											ApexDataType outputType = sobjectTypeInfo.getSecond();
											List<ApexClassDeclaration> solidClasses = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sobjectTypeName, project, IcPsiUtil.getSearchScope(prevExpression));
											if (!ContainerUtil.isEmpty(solidClasses) && solidClasses.size() == 1) {
												ApexClassDeclaration solidClass = ContainerUtil.getFirstItem(solidClasses);
												List<ApexDeclaration> declarations = solidClass.getAccessibleBodyDeclarations(prevExpression);
												if (!ContainerUtil.isEmpty(declarations)) {
													for (ApexDeclaration declaration : declarations) {
														if (StringUtil.equalsIgnoreCase(nsRelativeName, NamespaceUtil.toNamespaceRelativeName(project, declaration.getName()))) {
															ApexTypeDeclaration systemTypeDeclaration =
																ApexDeclarationSearch.findTypeDeclaration(outputType.getFullPreferredForm(), project);
															if (systemTypeDeclaration != null) {
																StubApexFieldDeclaration syntheticField = StubApexFieldDeclaration.getInstance(prevTypeDeclaration,
																	prevTypeDeclaration, systemTypeDeclaration, declaration.getFullName(),
																	prevTypeDeclaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
																matches.add(syntheticField);
															}
															break;
														}
													}
												}
											}
										}
									} else if (ApexDataType.isInstance(prevTypeDeclaration, ApexDataType.SOBJECTTYPEFIELDSETS)) {
										// Field-set access takes its SObject name from the whole
										// chain, and each field set with a matching name becomes a
										// synthetic field.
										Pair<String, ApexDataType> sobjectTypeInfo = ApexExpressionUtil.getSObjectTypeInfo(refExpression);
										if (sobjectTypeInfo != null) {
											ContainerUtil.addAllNotNull(matches, getFieldSetDeclarations(sobjectTypeInfo.getFirst()));
										}
										continue;
									} else if (ApexDataType.isInstance(prevTypeDeclaration, ApexDataType.LABEL) && arguments == null) {
										if(NamespaceUtil.isNamespace(project, simpleName)) {
											references.add(new ApexNamespaceReference(this, simpleName));
											continue;
										}
										ContainerUtil.addAllNotNull(references, getLabelReferences(null));
										return Collections.emptyList();
									}
									else if (ApexDataType.isInstance(prevTypeDeclaration, ApexDataType.PAGE)) {
										// Page access looks for a .page file named after the
										// namespace-relative name. Each file that counts as source
										// yields a synthetic PageReference field that points at
										// the page's PSI file.
										String pageName = nsRelativeName + "." + "page";
										Collection<VirtualFile> fileList = FilenameIndex.getVirtualFilesByName(pageName, IcPsiUtil.getSearchScope(this));
										if (fileList != null) {
											for (VirtualFile file : fileList) {
												IcIndexUtil indexUtil = IcIndexUtil.getInstance();
												if (indexUtil.isSourceFile(file, true)) {
													String fullPageRefName = ApexDataType.PAGEREFERENCE.getFullPreferredForm();
													ApexTypeDeclaration systemTypeDeclaration =
														ApexDeclarationSearch.findTypeDeclaration(fullPageRefName, project);
													if (systemTypeDeclaration != null) {
														String filename = file.getNameWithoutExtension();
														PsiElement psiFile = PsiManager.getInstance(project).findFile(file);
														StubApexFieldDeclaration syntheticField = StubApexFieldDeclaration.getInstance(prevTypeDeclaration,
															prevTypeDeclaration, systemTypeDeclaration, filename,
															psiFile, prevTypeDeclaration.getVisibility().getElementType(),
															ApexTypes.STATIC, ApexTypes.FINAL);
														matches.add(syntheticField);
													}
												}
											}
										}
										continue;
									} else if (StringUtil.startsWithIgnoreCase(expressionType.getFullTypeName(), ApexDataType.DYNAMIC_COMPONENT.getFullForm() + ".")) {
										ApexClassDeclaration dynamicComponentClass = ApexDynamicVisualforceUtil.getDynamicComponentClass(expressionType.getFullTypeName(), this);
										if (dynamicComponentClass != null) {
											for (ApexFieldDeclaration field : dynamicComponentClass.getFieldDeclarations()) {
												if (StringUtil.equalsIgnoreCase(simpleName, field.getName())) {
													matches.add(field);
													break;
												}
											}
										}
									}
								}
							} else {
								// The previous segment has no type, so it may be a bare namespace.
								// For namespace ns, text of the form Label.ns.name (the leading
								// namespace of Label is optional) is treated as a custom label.
								// Any other text is matched against declarations in that namespace
								// with the same name.
								for (PsiReference reference : prevExpression.getReferences()) {
									if (reference instanceof ApexNamespaceReference) {
										ApexNamespaceReference namespaceReference = (ApexNamespaceReference) reference;
										String fullPath = namespaceReference.getNamespace();
										ApexNamespace namespace = StringUtil.isNotEmpty(fullPath) ?
											ApexNamespace.getInstance(project, fullPath) :
											null;
										if (namespace != null) {
											String literalLabelPath = "(?i)(:?" + ApexDataType.LABEL.getNamespace() + "\\s*\\.\\s*)?" +
												ApexDataType.LABEL.getPreferredForm() + "\\s*\\.\\s*" +
												namespace.getNamespace() + "\\s*\\.\\s*" +
												simpleName;
											String exprText = refExpression.getText();
											if (!exprText.matches(literalLabelPath)) {
												Collection<? extends ApexDeclaration> namespaceDeclarations = namespace != null ?
													namespace.getDescendantDeclarations() :
													Collections.emptyList();
												// Only the first declaration whose namespace and
												// name both match is kept.
												for (ApexDeclaration declaration : namespaceDeclarations) {
													if (StringUtil.equalsIgnoreCase(fullPath, declaration.getNamespace()) &&
														StringUtil.equalsIgnoreCase(simpleName, declaration.getName())) {
														matches.add(declaration);
														break;
													}
												}
											} else {
												// This is a label field reference
												if (ApexDeclarationSearch.findSystemTypeDeclaration(ApexDataType.LABEL, this) != null) {
													ContainerUtil.addAllNotNull(references, getLabelReferences(fullPath));
													return Collections.emptyList();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return matches;
	}

	private boolean isStaticReference(@NotNull ApexExpression previousExpression) {
		// True when the expression's reference resolves to a type declaration, meaning access
		// through the type rather than through an instance.
		return ApexDeclarationReference.hasReferencedDeclaration(previousExpression, declaration -> declaration instanceof ApexTypeDeclaration);
	}

	@NotNull
	private List<ApexDeclaration> getMatchingBodyDeclarations(@NotNull ApexTypeDeclaration typeDeclaration,
	                                                          @NotNull String identifierName,
	                                                          @Nullable ApexArguments arguments,
	                                                          boolean isStatic) {
		List<ApexDeclaration> matches = new LinkedList<>();
		List<ApexDeclaration> declarations = typeDeclaration.getAccessibleBodyDeclarations(this);
		if (!ContainerUtil.isEmpty(declarations)) {
			Project project = getProject();
			String currentNamespace = NamespaceUtil.getNamespace(this);
			for (ApexDeclaration declaration : declarations) {
				if ((arguments == null && !(declaration instanceof ApexInvokableDeclaration)) || (arguments != null && declaration instanceof ApexInvokableDeclaration)) {
					String declarationName = declaration.getName();
					String declarationNamespace = NamespaceUtil.getNamespace(project, declarationName);
					if (StringUtil.equalsIgnoreCase(identifierName, declarationName) ||
						(StringUtil.isNotEmpty(currentNamespace) &&
							StringUtil.equalsIgnoreCase(currentNamespace, declarationNamespace) &&
							StringUtil.equalsIgnoreCase(identifierName,
								NamespaceUtil.toNamespaceRelativeName(declarationNamespace, declarationName)))) {
						matches.add(declaration);
					}
				}
			}
		}
		// Visibility narrows overloads only when some but not all of them are visible; if none are
		// visible, every one is kept.
		if (matches.size() > 1 && arguments != null) {
			// Prefer the visible methods if only some of them are visible
			List<ApexDeclaration> visibleMethods = new ArrayList<>(matches);
			visibleMethods.removeIf(declaration -> (declaration instanceof ApexMethodDeclaration) &&
				!((ApexMethodDeclaration) declaration).isVisible(this));
			if (!visibleMethods.isEmpty() && visibleMethods.size() < matches.size()) {
				matches = visibleMethods;
			}
		}
		// Only non-invokables can be present here, since calls were excluded above. Nested types
		// count as static, so a type reached through an instance is dropped, as is any field whose
		// static modifier differs from the access.
		if (matches.size() > 1 && arguments == null) {
			// Keep only the non-invokable members whose static-ness matches the reference
			matches.removeIf(declaration -> !(declaration instanceof ApexInvokableDeclaration) && ((declaration instanceof ApexTypeDeclaration) ? !isStatic : declaration.hasModifier(ApexTypes.STATIC) != isStatic));
		}
		// With static access and several matches, only static matches are grouped by declaring
		// type. The type's own members win; otherwise the first base type in getBaseDeclarations
		// order that has any wins. If neither applies, all matches are kept.
		if (isStatic && matches.size() > 1) {
			// If we have a multi-class hierarchy then filter by class scope
			MultiMap<ApexTypeDeclaration, ApexDeclaration> containerDeclarationMap = MultiMap.createLinkedSet();
			for (ApexDeclaration declaration : matches) {
				if (declaration.hasModifier(ApexTypes.STATIC)) {
					containerDeclarationMap.putValue(declaration.getContainingTypeDeclaration(), declaration);
				}
			}
			if (containerDeclarationMap.size() > 1) {
				Collection<ApexDeclaration> directMatches = containerDeclarationMap.get(typeDeclaration);
				if (ContainerUtil.isEmpty(directMatches)) {
					for (ApexTypeDeclaration baseTypeDeclaration : typeDeclaration.getBaseDeclarations()) {
						Collection<ApexDeclaration> classMatches = containerDeclarationMap.get(baseTypeDeclaration);
						if (!ContainerUtil.isEmpty(classMatches)) {
							matches = new ArrayList<>(classMatches);
							break;
						}
					}
				} else {
					matches = new ArrayList<>(directMatches);
				}
			}
		}
		return matches;
	}

	@NotNull
	private List<ApexDeclaration> getFieldSetDeclarations(@NotNull String sobjectTypeName) {
		List<ApexDeclaration> declarations = new LinkedList<>();
		Map<String, PsiElement> fieldSetMap = MetadataCompletionUtil.getFieldSets(sobjectTypeName, this);
		String currentNamespace = NamespaceUtil.getNamespace(this);
		String text = getText();
		String textNamespace = NamespaceUtil.getNamespace(getProject(), text);
		Set<PsiElement> fieldSetElements = new HashSet<>();
		for (Map.Entry<String, PsiElement> entry : fieldSetMap.entrySet()) {
			String fieldSetName = entry.getKey();
			PsiElement fieldSetElement = entry.getValue();
			String fieldSetNamespace = MetadataCompletionUtil.getFieldSetNamespace(fieldSetElement);
			if ((StringUtil.isNotEmpty(currentNamespace) && StringUtil.equalsIgnoreCase(currentNamespace, fieldSetNamespace) &&
				StringUtil.equalsIgnoreCase(text, fieldSetName)) ||
				(StringUtil.isEmpty(currentNamespace) &&
					(StringUtil.isEmpty(fieldSetNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, fieldSetNamespace)) &&
					StringUtil.equalsIgnoreCase(text, fieldSetName)) ||
				(StringUtil.equalsIgnoreCase(textNamespace, fieldSetNamespace) && StringUtil.equalsIgnoreCase(text, fieldSetName))) {
				ContainerUtil.addIfNotNull(fieldSetElements, fieldSetElement);
			}
		}
		if (!ContainerUtil.isEmpty(fieldSetElements)) {
			for (PsiElement fieldSetElement : fieldSetElements) {
				// The type lookups sit inside the loop, so any missing type means no synthetic
				// fields at all. Each field is named with the text as written.
				ApexTypeDeclaration sobjectType = ApexDeclarationSearch.findTypeDeclaration(sobjectTypeName, this);
				if (sobjectType != null) {
					ApexTypeDeclaration fieldSetsType = ApexDeclarationSearch.findSystemTypeDeclaration(ApexDataType.SOBJECTTYPEFIELDSETS, this);
					if (fieldSetsType != null) {
						ApexTypeDeclaration fieldSetType = ApexDeclarationSearch.findSystemTypeDeclaration(ApexDataType.FIELDSET, this);
						if (fieldSetType != null) {
							StubApexFieldDeclaration syntheticField = StubApexFieldDeclaration.getInstance(fieldSetsType,
								fieldSetsType, fieldSetType, text, fieldSetElement, sobjectType.getVisibility().getElementType(),
								ApexTypes.STATIC, ApexTypes.FINAL);
							declarations.add(syntheticField);
						}
					}
				}
			}
		}
		return declarations;
	}

	@NotNull
	private List<PsiReference> getLabelReferences(@Nullable String namespacePrefix) {
		List<PsiReference> references = new LinkedList<>();
		MultiMap<String, PsiElement> customLabelIdentifierMap = MetadataCompletionUtil.getCustomLabels(this);
		if (LOG.isDebugEnabled()) {
			LOG.debug("Found the following labels: { " + StringUtil.join(customLabelIdentifierMap.keySet(), ", ") + " }.");
		}
		String text = getText();
		Set<PsiElement> labels = new HashSet<>();
		for (Map.Entry<String, Collection<PsiElement>> entry : customLabelIdentifierMap.entrySet()) {
			String labelName = entry.getKey();
			Collection<PsiElement> labelInstances = entry.getValue();
			String labelNamespace = (!ContainerUtil.isEmpty(labelInstances)) ? MetadataCompletionUtil.getCustomLabelNamespace(ContainerUtil.getFirstItem(labelInstances)) :
				null;
			String currentNamespace = NamespaceUtil.getNamespace(this);
			if (((StringUtil.isNotEmpty(namespacePrefix) && StringUtil.equalsIgnoreCase(namespacePrefix, labelNamespace)) ||
				(StringUtil.isEmpty(namespacePrefix) &&
					(StringUtil.isEmpty(labelNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, labelNamespace)))) &&
				StringUtil.equalsIgnoreCase(text, labelName)) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Adding label " + labelName + ".");
				}
				ContainerUtil.addAllNotNull(labels, labelInstances);
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Skipping label " + labelName + ".");
				}
			}
		}
		if (!ContainerUtil.isEmpty(labels)) {
			// PSI reference ranges are relative to their element, so the identifier range is
			// shifted left by this element's start offset.
			ContainerUtil.addAllNotNull(references,
				MetadataCompletionUtil.createCustomLabelReferences(this, getIdentifier().getTextRange()
						.shiftLeft(getTextRange().getStartOffset()),
					labels));
		}
		return references;
	}

	/**
	 * Handles this.name: only instance members of the enclosing class whose name matches the
	 * namespace-relative text, methods only for calls, never nested types. With no match, a null
	 * entry stops later strategies so the name stays unresolved rather than binding to an outer
	 * declaration. Outside a class the empty list lets the chain go on.
	 */
	private Collection<? extends ApexDeclaration> tryAsThisExpression(String simpleName, ApexArguments arguments) {
		List<ApexDeclaration> matches = new LinkedList<>();
		PsiElement parent = getParent();
		if (parent instanceof ApexThisExpression) {
			ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
			if (classDeclaration != null) {
				String nsRelativeName = NamespaceUtil.toNamespaceRelativeName(getProject(), simpleName);
				List<ApexDeclaration> accessibleBodyDeclarations =
					classDeclaration.getAccessibleBodyDeclarations(this);
				for (ApexDeclaration declaration : accessibleBodyDeclarations) {
					if (declaration.hasModifier(ApexTypes.STATIC)) {
						continue;
					}
					if (StringUtil.equalsIgnoreCase(nsRelativeName, declaration.getName()) &&
						!(declaration instanceof ApexTypeDeclaration)) {
						if ((arguments == null && !(declaration instanceof ApexInvokableDeclaration)) ||
							(arguments != null && declaration instanceof ApexInvokableDeclaration)) {
							matches.add(declaration);
						}
					}
				}
				if (matches.isEmpty()) {
					matches.add(null);
				}
			}
		}
		return matches;
	}

	/**
	 * Same rules as tryAsThisExpression, applied to the base class for super.name. The null
	 * sentinel is added only when a base class exists, so without one the chain goes on.
	 */
	private Collection<? extends ApexDeclaration> tryAsSuperExpression(String simpleName, ApexArguments arguments) {
		List<ApexDeclaration> matches = new LinkedList<>();
		PsiElement parent = getParent();
		if (parent instanceof ApexSuperExpression) {
			ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
			if (classDeclaration != null) {
				ApexClassDeclaration baseClassDeclaration = classDeclaration.getBaseClassDeclaration();
				if (baseClassDeclaration != null) {
					String nsRelativeName = NamespaceUtil.toNamespaceRelativeName(getProject(), simpleName);
					List<ApexDeclaration> accessibleBodyDeclarations =
						baseClassDeclaration.getAccessibleBodyDeclarations(this);
					for (ApexDeclaration declaration : accessibleBodyDeclarations) {
						if (declaration.hasModifier(ApexTypes.STATIC)) {
							continue;
						}
						if (StringUtil.equalsIgnoreCase(nsRelativeName, declaration.getName()) &&
							!(declaration instanceof ApexTypeDeclaration)) {
							if ((arguments == null && !(declaration instanceof ApexInvokableDeclaration)) ||
								(arguments != null && declaration instanceof ApexInvokableDeclaration)) {
								matches.add(declaration);
							}
						}
					}
					if (matches.isEmpty()) {
						matches.add(null);
					}
				}
			}
		}
		return matches;
	}

	/**
	 * Resolves a name on the left of an assignment that appears as an argument of a new
	 * expression, for example Name in new Foo(Name = 'x'), to a field variable of the constructed
	 * type. A name on the right-hand side returns empty so normal resolution handles it.
	 */
	private Collection<? extends ApexDeclaration> tryAsParameterizedConstructorFieldInitializer() {
		ApexIdentifier identifier = getIdentifier();
		ApexAssignmentExpression assignmentExpression = IcPsiUtil.getParentOfType(identifier, ApexAssignmentExpression.class);
		List<ApexExpression> expressionList = assignmentExpression != null ? assignmentExpression.getExpressionList() : Collections.emptyList();
		if (expressionList.size() == 2 && !PsiTreeUtil.isAncestor(expressionList.get(0), identifier, false)) {
			return Collections.emptyList();
		}
		ApexArgument argument = assignmentExpression != null ?
			IcPsiUtil.getParentOfType(assignmentExpression, ApexArgument.class) :
			null;
		ApexNewExpression newExpression = (argument != null) ?
			IcPsiUtil.getParentOfType(argument, ApexNewExpression.class) :
			null;
		ApexDeclaredType declaredType = (newExpression != null) ? newExpression.getDeclaredType() : null;
		String declaredType_fullName = (declaredType != null ? declaredType.getText() : null);
		// Found type with no matching field: a null entry claims the name unresolved. Unknown
		// type: only dynamic component classes are tried, and otherwise the chain goes on.
		if (StringUtil.isNotEmpty(declaredType_fullName)) {
			Project project = getProject();
			String simpleName = identifier.getText();
			String currentNamespace = NamespaceUtil.getNamespace(this);
			ApexTypeDeclaration declaredTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(declaredType_fullName, this);
			if (declaredTypeDeclaration != null) {
				for (ApexDeclaration declaration : declaredTypeDeclaration.getAllBodyDeclarations()) {
					if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration)) {
						String declarationName = declaration.getName();
						String declarationNamespace = NamespaceUtil.getNamespace(project, declarationName);
						// Besides an exact match, a name also matches when the field carries the
						// current non-empty namespace and the text equals the field name without
						// it.
						if (StringUtil.equalsIgnoreCase(simpleName, declarationName) ||
							(StringUtil.isNotEmpty(currentNamespace) &&
								StringUtil.equalsIgnoreCase(currentNamespace, declarationNamespace) &&
								StringUtil.equalsIgnoreCase(simpleName,
									NamespaceUtil.toNamespaceRelativeName(declarationNamespace, declarationName)))) {
							return Collections.singleton(declaration);
						}
					}
				}
				return Collections.singleton(null);
			} else {
				if (StringUtil.startsWithIgnoreCase(declaredType_fullName, ApexDataType.DYNAMIC_COMPONENT.getFullForm() + ".")) {
					// Dynamic Visualforce component resolution
					ApexClassDeclaration dynamicComponentClass = ApexDynamicVisualforceUtil.getDynamicComponentClass(declaredType_fullName, this);
					List<ApexFieldDeclaration> fieldDeclarations = dynamicComponentClass != null ?
						dynamicComponentClass.getFieldDeclarations() :
						Collections.emptyList();
					for (ApexFieldDeclaration field : fieldDeclarations) {
						if (StringUtil.equalsIgnoreCase(simpleName, field.getName())) {
							return Collections.singleton(field);
						}
					}
				}
			}
		}
		return Collections.emptyList();
	}

	@NotNull
	private List<ApexDeclaration> tryAsUpsertExternalIdField() {
		ApexDmlStatement dmlStatement = IcPsiUtil.getParentOfType(this, ApexDmlStatement.class);
		if (dmlStatement == null || dmlStatement.getUpsert() == null) {
			return Collections.emptyList();
		}
		List<ApexExpression> expressionList = dmlStatement.getExpressionList();
		if (expressionList == null ||
			expressionList.size() != 2 ||
			!PsiTreeUtil.isAncestor(expressionList.get(1), this, false)) {
			return Collections.emptyList();
		}
		ApexExpressionType targetExpressionType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(expressionList.get(0)));
		if (targetExpressionType == null) {
			return Collections.emptyList();
		}

		ApexTypeDeclaration sobjectTypeDeclaration = null;
		if (targetExpressionType.isCollectionType() || targetExpressionType.isArray()) {
			ApexExpressionType[] typeParameters = targetExpressionType.getTypeParameters();
			if (typeParameters != null && typeParameters.length == 1) {
				sobjectTypeDeclaration = typeParameters[0].getTypeDeclaration();
			}
		} else {
			sobjectTypeDeclaration = targetExpressionType.getTypeDeclaration();
		}
		if(!SObjectUtil.isSObjectType(sobjectTypeDeclaration)) {
			return Collections.emptyList();
		}

		String referencedFieldName = getText();
		String currentNamespace = NamespaceUtil.getNamespace(this);
		String sobjectTypeFullName = sobjectTypeDeclaration.getFullName();
		String sobjectTypeTypeNamespace = NamespaceUtil.getNamespace(getProject(), sobjectTypeFullName);
		String sobjectTypeNsRelativeFullName = NamespaceUtil.toNamespaceRelativeName(getProject(), sobjectTypeFullName);
		// Namespace-relative names are accepted only for the schema namespace or the current
		// namespace; the full name always matches.
		if (StringUtil.equalsIgnoreCase(referencedFieldName, sobjectTypeFullName) ||
			((ApexSystemNamespace.SCHEMA.is(sobjectTypeTypeNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, sobjectTypeTypeNamespace)) &&
				StringUtil.equalsIgnoreCase(referencedFieldName, sobjectTypeNsRelativeFullName))) {
			return Collections.singletonList(sobjectTypeDeclaration);
		}

		for (ApexDeclaration declaration : sobjectTypeDeclaration.getAllBodyDeclarations()) {
			if(!SObjectUtil.isSObjectField(declaration)) {
				continue;
			}
			String declarationName = declaration.getName();
			String declarationNamespace = NamespaceUtil.getNamespace(getProject(), declarationName);
			String declarationNsRelativeFullName = NamespaceUtil.toNamespaceRelativeName(getProject(), declarationName);
			if (StringUtil.equalsIgnoreCase(referencedFieldName, declarationName) ||
				((ApexSystemNamespace.SCHEMA.is(declarationNamespace) ||
					StringUtil.equalsIgnoreCase(currentNamespace, declarationNamespace)) &&
					StringUtil.equalsIgnoreCase(referencedFieldName, declarationNsRelativeFullName))) {
				return Collections.singletonList(declaration);
			}
		}

		return Collections.singletonList(null);
	}

	@NotNull
	private Collection<? extends ApexDeclaration> tryAsCompileTimeSObjectConstant() {
		List<ApexDeclaration> matches = new LinkedList<>();
		PsiElement parent = getParent();
		if(parent instanceof ApexExpression || parent instanceof ApexDeclaredType) {
			int startOffset = parent.getTextRange().getStartOffset();
			if (getTextRange().getStartOffset() > startOffset) {

				Pair<String, ApexDataType> compileTimeSObjectDatum = ApexExpressionUtil.getSObjectCompileTimeConstantInfo(parent);
				if (compileTimeSObjectDatum != null) {
					String sobjectTypeName = compileTimeSObjectDatum.getFirst();
					ApexDataType compileTimeFieldType = compileTimeSObjectDatum.getSecond();

					ApexTypeDeclaration sobjectType = ApexDeclarationSearch.findTypeDeclaration(sobjectTypeName, this);
					if (SObjectUtil.isSObjectType(sobjectType)) {
						ApexTypeDeclaration systemTypeDeclaration = ApexDeclarationSearch.findSystemTypeDeclaration(compileTimeFieldType, this);
						if (systemTypeDeclaration != null) {
							String sobjectTypeNameFullPart = sobjectType.getName();
							String sobjectTypeNameRelativePart = NamespaceUtil.toNamespaceRelativeName(getProject(),
								sobjectTypeNameFullPart);
							// Re-cases the identifier to the declared spelling by a
							// case-insensitive replace of the type name with itself. For example
							// the text account with type Account becomes Account, and the full
							// name is applied too when it differs from the relative one.
							String original_fullName = getIdentifier().getText();
							String fullName = StringUtil.replace(original_fullName, sobjectTypeNameRelativePart,
								sobjectTypeNameRelativePart, true);
							if (!StringUtil.equals(sobjectTypeNameFullPart, sobjectTypeNameRelativePart)) {
								fullName = StringUtil.replace(fullName, sobjectTypeNameFullPart, sobjectTypeNameFullPart, true);
							}
							StubApexFieldDeclaration syntheticField =
								StubApexFieldDeclaration.getInstance(sobjectType, sobjectType, systemTypeDeclaration, fullName,
									sobjectType.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
							matches.add(syntheticField);
						}
					}
				}
			}
		}

		return matches;
	}

	@NotNull
	private Collection<? extends ApexDeclaration> tryAsCompileTimeFieldConstant() {
		List<ApexDeclaration> matches = new LinkedList<>();
		PsiElement parent = getParent();
		if(parent instanceof ApexExpression || parent instanceof ApexDeclaredType) {
			int startOffset = parent.getTextRange().getStartOffset();
			if (getTextRange().getStartOffset() > startOffset) {

				// Not a compile-time constant if an earlier part of the expression refers to a variable, property or parameter
				List<PsiReferenceCacheHolder> elements = new LinkedList<>();
				ContainerUtil.addAllNotNull(elements, PsiTreeUtil.collectElementsOfType(parent, PsiReferenceCacheHolder.class));
				// Only the parts before this name are checked; this element and anything after it
				// are removed by start offset.
				elements.removeIf(e -> e.getTextRange().getStartOffset() >= getTextRange().getStartOffset());
				for (PsiReferenceCacheHolder declaration : elements) {
					// A value held in a field, property, parameter, local, loop, switch or catch
					// variable is not known at compile time, so any such earlier part ends the
					// attempt with no matches. The single field named by the constant above is the
					// exception.
					if (ApexDeclarationReference.hasReferencedDeclaration(declaration, candidateType ->
						(ApexDeclarationUtil.isFieldVariableDeclaration(candidateType) &&
							!SCHEMA_DESCRIBESOBJECTRESULT_SOBJECTTYPE_FIELD_NAME.equalsIgnoreCase(candidateType.getFullName())) ||
							(candidateType instanceof ApexPropertyDeclaration) ||
							(candidateType instanceof ApexFormalParameter) ||
							ApexDeclarationUtil.isLocalVariableDeclaration(candidateType) ||
							(candidateType instanceof ApexEnhancedForVariableDeclaration) ||
							(candidateType instanceof ApexSwitchSobjectDeclaration) ||
							(candidateType instanceof ApexCatchExceptionDeclaration)
						)) {
						return matches;
					}
				}

				Trinity<String, String, ApexDataType> compileTimeDatum = ApexExpressionUtil.getFieldCompileTimeConstantInfo(parent);
				if (compileTimeDatum != null) {
					String sobjectTypeName = compileTimeDatum.getFirst();
					String compileTimeFieldName = compileTimeDatum.getSecond();
					ApexDataType compileTimeFieldType = compileTimeDatum.getThird();

					ApexTypeDeclaration sobjectType = ApexDeclarationSearch.findTypeDeclaration(sobjectTypeName, this);
					if (SObjectUtil.isSObjectType(sobjectType)) {
						String currentNamespace = NamespaceUtil.getNamespace(this);
						for (ApexDeclaration declaration : sobjectType.getAccessibleBodyDeclarations(this)) {
							if (declaration instanceof ApexVariableDeclaration) {
								String declarationName = declaration.getName();
								String declarationNamespace = NamespaceUtil.getNamespace(getProject(), declarationName);
								String declarationNsRelative = NamespaceUtil.toNamespaceRelativeName(getProject(), declarationName);
								// The field matches by full name, or by its name without prefix
								// when its namespace equals the current one; here an empty current
								// namespace equals an empty field namespace.
								if (StringUtil.equalsIgnoreCase(compileTimeFieldName, declarationName) ||
									(StringUtil.equalsIgnoreCase(currentNamespace, declarationNamespace) &&
										StringUtil.equalsIgnoreCase(compileTimeFieldName,
											declarationNsRelative))) {
									ApexTypeDeclaration systemTypeDeclaration =
										ApexDeclarationSearch.findSystemTypeDeclaration(compileTimeFieldType, this);
									if (systemTypeDeclaration != null) {
										// Build a synthetic field
										String original_fullName = getIdentifier().getText();
										String fullName = StringUtil.replace(original_fullName, declarationNsRelative,
											declarationNsRelative, true);
										if (!StringUtil.equals(declarationNsRelative, declarationName)) {
											fullName = StringUtil.replace(fullName, declarationName, declarationName, true);
										}
										StubApexFieldDeclaration syntheticField =
											StubApexFieldDeclaration.getInstance(sobjectType, sobjectType, systemTypeDeclaration, fullName,
												sobjectType.getVisibility().getElementType(), ApexTypes.STATIC,
												ApexTypes.FINAL);
										matches.add(syntheticField);
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		return matches;
	}

	/**
	 * Null means no invocation selector. Every resolver treats null as a plain name and non-null
	 * as a call that selects invokables.
	 */
	private ApexArguments getArguments() {
		ApexSelectors selectors = getSelectors();
		ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
		return invocationSelector != null ? invocationSelector.getArguments() : null;
	}

}
