/*
 * Lets a plain PsiComment stand in as the doc comment of an ApexDeclaration, so platform features
 * that expect a PsiDocCommentBase can work with ApexDoc text. Two references are fixed at
 * construction: the comment, to which every method other than getOwner forwards unchanged, and the
 * declaration, which getOwner returns. Nothing is copied, so text, ranges, tree navigation, edits
 * and user data all act on the real comment in the file. Changes made through the wrapper
 * therefore show up on the comment itself, and the wrapper keeps no state beyond the two
 * references.
 */
package com.raldevo.intellij.apex.editor.documentation;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocCommentBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
* A PsiComment -> PsiDocCommentBase implementation for ApexDoc members
*/
class ApexDocCommentWrapper implements PsiDocCommentBase {
  /**
   * Target of all delegation; the wrapper's identity, text and position in the tree are those of
   * this comment.
   */
  private final PsiComment docComment;
  /**
   * The declaration this comment documents; it is held only here, because nothing in the comment's
   * own tree points back to it.
   */
  private final ApexDeclaration owner;

  /**
   * Both arguments are stored as given, so the caller decides which comment belongs to which
   * declaration.
   */
  ApexDocCommentWrapper(@NotNull PsiComment docComment, @NotNull ApexDeclaration owner) {
    this.docComment = docComment;
    this.owner = owner;
  }

  /**
   * The one method that does not delegate; it returns the declaration from the constructor rather
   * than anything derived from the comment's parent.
   */
  @Nullable
  @Override
  public PsiElement getOwner() {
    return owner;
  }

  /**
   * The token type is the wrapped comment's own type, not a separate doc-comment type.
   */
  @NotNull
  @Override
  public IElementType getTokenType() {
    return docComment.getTokenType();
  }

  @NotNull
  @Override
  public Project getProject() {
    return docComment.getProject();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return docComment.getLanguage();
  }

  @Override
  public PsiManager getManager() {
    return docComment.getManager();
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return docComment.getChildren();
  }

  /**
   * The parent is the comment's real tree parent, which need not be the owner returned by
   * getOwner.
   */
  @Override
  public PsiElement getParent() {
    return docComment.getParent();
  }

  @Override
  public PsiElement getFirstChild() {
    return docComment.getFirstChild();
  }

  @Override
  public PsiElement getLastChild() {
    return docComment.getLastChild();
  }

  @Override
  public PsiElement getNextSibling() {
    return docComment.getNextSibling();
  }

  @Override
  public PsiElement getPrevSibling() {
    return docComment.getPrevSibling();
  }

  @Override
  public PsiFile getContainingFile() {
    return docComment.getContainingFile();
  }

  /**
   * The range is the comment's offsets in the containing file, so highlighting or navigation on
   * the wrapper lands on the comment text.
   */
  @Override
  public TextRange getTextRange() {
    return docComment.getTextRange();
  }

  @Override
  public int getStartOffsetInParent() {
    return docComment.getStartOffsetInParent();
  }

  @Override
  public int getTextLength() {
    return docComment.getTextLength();
  }

  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    return docComment.findElementAt(offset);
  }

  @Nullable
  @Override
  public PsiReference findReferenceAt(int offset) {
    return docComment.findReferenceAt(offset);
  }

  @Override
  public int getTextOffset() {
    return docComment.getTextOffset();
  }

  @Override
  public String getText() {
    return docComment.getText();
  }

  @NotNull
  @Override
  public char[] textToCharArray() {
    return docComment.textToCharArray();
  }

  @Override
  public PsiElement getNavigationElement() {
    return docComment.getNavigationElement();
  }

  @Override
  public PsiElement getOriginalElement() {
    return docComment.getOriginalElement();
  }

  @Override
  public boolean textMatches(@NotNull @NonNls CharSequence text) {
    return docComment.textMatches(text);
  }

  @Override
  public boolean textMatches(@NotNull PsiElement element) {
    return docComment.textMatches(element);
  }

  @Override
  public boolean textContains(char c) {
    return docComment.textContains(c);
  }

  /**
   * The visitor is given to the wrapped comment, so it sees that comment and not this wrapper.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    docComment.accept(visitor);
  }

  @Override
  public void acceptChildren(@NotNull PsiElementVisitor visitor) {
    docComment.acceptChildren(visitor);
  }

  /**
   * The result is whatever the comment's copy returns; it is not wrapped again and carries no
   * owner.
   */
  @Override
  public PsiElement copy() {
    return docComment.copy();
  }

  /**
   * Edits go straight to the comment in the file's tree, with the same rules and failures as
   * editing the comment directly.
   */
  @Override
  public PsiElement add(@NotNull PsiElement element) {
    return docComment.add(element);
  }

  @Override
  public PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return docComment.addBefore(element, anchor);
  }

  @Override
  public PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return docComment.addAfter(element, anchor);
  }

  @Override
  public void checkAdd(@NotNull PsiElement element) {
    docComment.checkAdd(element);
  }

  @Override
  public PsiElement addRange(PsiElement first, PsiElement last) {
    return docComment.addRange(first, last);
  }

  @Override
  public PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) {
    return docComment.addRangeBefore(first, last, anchor);
  }

  @Override
  public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) {
    return docComment.addRangeAfter(first, last, anchor);
  }

  /**
   * Removes the real comment from the file; the wrapper still points at it afterwards, and isValid
   * reports the comment's state.
   */
  @Override
  public void delete() {
    docComment.delete();
  }

  @Override
  public void checkDelete() {
    docComment.checkDelete();
  }

  @Override
  public void deleteChildRange(PsiElement first, PsiElement last) {
    docComment.deleteChildRange(first, last);
  }

  @Override
  public PsiElement replace(@NotNull PsiElement newElement) {
    return docComment.replace(newElement);
  }

  @Override
  public boolean isValid() {
    return docComment.isValid();
  }

  @Override
  public boolean isWritable() {
    return docComment.isWritable();
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    return docComment.getReference();
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    return docComment.getReferences();
  }

  /**
   * Copyable user data lives on the comment, so it behaves exactly as if set on the comment
   * itself.
   */
  @Nullable
  @Override
  public <T> T getCopyableUserData(@NotNull Key<T> key) {
    return docComment.getCopyableUserData(key);
  }

  @Override
  public <T> void putCopyableUserData(@NotNull Key<T> key, @Nullable T value) {
    docComment.putCopyableUserData(key, value);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    return docComment.processDeclarations(processor, state, lastParent, place);
  }

  @Nullable
  @Override
  public PsiElement getContext() {
    return docComment.getContext();
  }

  @Override
  public boolean isPhysical() {
    return docComment.isPhysical();
  }

  @NotNull
  @Override
  public GlobalSearchScope getResolveScope() {
    return docComment.getResolveScope();
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    return docComment.getUseScope();
  }

  /**
   * The AST node is the comment's node, so code that walks the tree from here reaches the comment,
   * not the wrapper.
   */
  @Override
  public ASTNode getNode() {
    return docComment.getNode();
  }

  @Override
  public boolean isEquivalentTo(PsiElement another) {
    return docComment.isEquivalentTo(another);
  }

  @Override
  public Icon getIcon(int flags) {
    return docComment.getIcon(flags);
  }

  @Nullable
  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    return docComment.getUserData(key);
  }

  /**
   * Data stored here is visible to anyone who holds the comment directly, and to any other wrapper
   * around the same comment.
   */
  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    docComment.putUserData(key, value);
  }
}
