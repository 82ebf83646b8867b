/*
 * Statement node wrapping one required, non-null expression.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexExpressionStatement extends ApexStatement {

	@NotNull
	ApexExpression getExpression();

}
