// Stand-in for the IntelliJ Platform: walks and searches PSI trees.
package com.intellij.psi.util;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.PsiElementProcessor;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class PsiTreeUtil {
    private PsiTreeUtil() {}

    private static boolean instanceOf(Object o, Class<?>... classes) {
        for (Class<?> c : classes) if (c.isInstance(o)) return true;
        return false;
    }

    public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
        if (element == null) return null;
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
        return null;
    }

    public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
        List<T> result = new ArrayList<>();
        if (element == null) return result;
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
        return result;
    }

    public static <T extends PsiElement> List<T> getStubChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
        // Walks the PSI children here, while the IntelliJ Platform reads the stub children when
        // the element has stubs.
        return getChildrenOfTypeAsList(element, aClass);
    }

    @SafeVarargs
    public static <T extends PsiElement> List<T> getChildrenOfAnyType(PsiElement element, Class<? extends T>... classes) {
        List<T> result = new ArrayList<>();
        if (element == null) return result;
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (instanceOf(c, classes)) {
                @SuppressWarnings("unchecked") T t = (T) c;
                result.add(t);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
        if (element == null) return null;
        List<T> list = getChildrenOfTypeAsList(element, aClass);
        return list.isEmpty() ? null : list.toArray((T[]) Array.newInstance(aClass, list.size()));
    }

    public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) { return findChildOfType(element, aClass, true); }

    public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass, boolean strict) {
        if (element == null) return null;
        if (!strict && aClass.isInstance(element)) return aClass.cast(element);
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            T found = findChildOfType(c, aClass, false);
            if (found != null) return found;
        }
        return null;
    }

    @SafeVarargs
    public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<? extends T>... classes) {
        return collectElementsOfType(element, true, classes);
    }

    @SafeVarargs
    public static <T extends PsiElement> Collection<T> collectElementsOfType(PsiElement element, Class<? extends T>... classes) {
        return collectElementsOfType(element, false, classes);
    }

    @SuppressWarnings("unchecked")
    private static <T extends PsiElement> Collection<T> collectElementsOfType(PsiElement element, boolean strict, Class<? extends T>[] classes) {
        List<T> result = new ArrayList<>();
        if (element == null) return result;
        processElements(element, e -> {
            if ((!strict || e != element) && instanceOf(e, classes)) result.add((T) e);
            return true;
        });
        return result;
    }

    public static PsiElement[] collectElements(PsiElement element, PsiElementFilter filter) {
        List<PsiElement> result = new ArrayList<>();
        if (element != null) {
            processElements(element, e -> {
                if (filter.isAccepted(e)) result.add(e);
                return true;
            });
        }
        return result.toArray(PsiElement.EMPTY_ARRAY);
    }

    public static boolean processElements(PsiElement element, PsiElementProcessor<PsiElement> processor) {
        if (element == null) return true;
        if (!processor.execute(element)) return false;
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (!processElements(c, processor)) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> boolean processElements(PsiElement element, Class<T> aClass, PsiElementProcessor<? super T> processor) {
        return processElements(element, e -> !aClass.isInstance(e) || ((PsiElementProcessor<T>) processor).execute((T) e));
    }

    public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
        if (ancestor == null || element == null) return false;
        for (PsiElement e = strict ? element.getParent() : element; e != null; e = e instanceof PsiFile ? null : e.getParent()) {
            if (e == ancestor) return true;
        }
        return false;
    }

    public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement element, Class<T> aClass) {
        if (element == null) return null;
        for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) if (aClass.isInstance(e)) return aClass.cast(e);
        return null;
    }

    public static <T extends PsiElement> T getNextSiblingOfType(PsiElement element, Class<T> aClass) {
        if (element == null) return null;
        for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) if (aClass.isInstance(e)) return aClass.cast(e);
        return null;
    }

    public static PsiElement findCommonParent(PsiElement... elements) { return findCommonParent(Arrays.asList(elements)); }

    public static PsiElement findCommonParent(List<? extends PsiElement> elements) {
        PsiElement common = null;
        for (PsiElement e : elements) {
            if (e == null) continue;
            if (common == null) common = e;
            else {
                while (common != null && !isAncestor(common, e, false)) common = common.getParent();
            }
        }
        return common;
    }

    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) { return getParentOfType(element, aClass, true); }

    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
        return getParentOfType(element, aClass, strict, -1);
    }

    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict, int minStartOffset) {
        if (element == null) return null;
        for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
            if (minStartOffset >= 0 && e.getNode() != null && e.getTextRange().getStartOffset() < minStartOffset) return null;
            if (aClass.isInstance(e)) return aClass.cast(e);
            if (e instanceof PsiFile) return null;
        }
        return null;
    }

    @SafeVarargs
    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict, Class<? extends PsiElement>... stopAt) {
        if (element == null) return null;
        for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
            if (aClass.isInstance(e)) return aClass.cast(e);
            if (instanceOf(e, stopAt) || e instanceof PsiFile) return null;
        }
        return null;
    }

    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
        if (element == null) return null;
        for (PsiElement e = element.getParent(); e != null; e = e.getParent()) {
            if (instanceOf(e, classes)) return (T) e;
            if (e instanceof PsiFile) return null;
        }
        return null;
    }

    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> T getNonStrictParentOfType(PsiElement element, Class<? extends T>... classes) {
        for (PsiElement e = element; e != null; e = e.getParent()) {
            if (instanceOf(e, classes)) return (T) e;
            if (e instanceof PsiFile) return null;
        }
        return null;
    }

    public static <T extends PsiElement> T getTopmostParentOfType(PsiElement element, Class<T> aClass) {
        T answer = getParentOfType(element, aClass);
        for (T next = answer; next != null; next = getParentOfType(next, aClass)) answer = next;
        return answer;
    }

    public static boolean hasErrorElements(PsiElement element) {
        if (element instanceof PsiErrorElement) return true;
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (hasErrorElements(c)) return true;
        return false;
    }

    public static <T extends PsiElement> T findElementOfClassAtOffset(PsiFile file, int offset, Class<T> aClass, boolean strictStart) {
        T result = getParentOfType(file.findElementAt(offset), aClass, false);
        return result == null || strictStart && result.getTextRange().getStartOffset() != offset ? null : result;
    }

    public static PsiElement getDeepestLast(PsiElement element) {
        PsiElement e = element;
        while (e.getLastChild() != null) e = e.getLastChild();
        return e;
    }

    public static PsiElement getDeepestFirst(PsiElement element) {
        PsiElement e = element;
        while (e.getFirstChild() != null) e = e.getFirstChild();
        return e;
    }

    public static PsiElement skipWhitespacesForward(PsiElement element) { return skip(element, true, false); }

    public static PsiElement skipWhitespacesBackward(PsiElement element) { return skip(element, false, false); }

    public static PsiElement skipWhitespacesAndCommentsForward(PsiElement element) { return skip(element, true, true); }

    public static PsiElement skipWhitespacesAndCommentsBackward(PsiElement element) { return skip(element, false, true); }

    private static PsiElement skip(PsiElement element, boolean forward, boolean comments) {
        if (element == null) return null;
        PsiElement e = forward ? element.getNextSibling() : element.getPrevSibling();
        while (e instanceof PsiWhiteSpace || comments && e instanceof PsiComment) e = forward ? e.getNextSibling() : e.getPrevSibling();
        return e;
    }
}
