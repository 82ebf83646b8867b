// Stand-in for the IntelliJ Platform: a pattern over PSI files.
package com.intellij.patterns;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.function.Predicate;

public abstract class PsiFilePattern<T extends PsiFile, Self extends PsiFilePattern<T, Self>> extends PsiElementPattern<T, Self> {
    protected PsiFilePattern(@NotNull Predicate<Object> condition) { super(condition); }

    public Self withFileType(@NotNull ElementPattern<? extends FileType> fileTypePattern) {
        return and(new ObjectPattern<>(o -> fileTypePattern.accepts(((PsiFile) o).getFileType())));
    }

    public static class Capture<T extends PsiFile> extends PsiFilePattern<T, Capture<T>> {
        public Capture(@NotNull Predicate<Object> condition) { super(condition); }

        @Override
        protected Capture<T> with(@NotNull Predicate<Object> condition) { return new Capture<>(condition); }
    }
}
