/*
 * Outcome of an anonymous Apex run, combining compile state, runtime exception details and a
 * position. The primitive fields default to false and 0 when unset, so a missing value looks the
 * same as a real false or zero.
 */
package com.raldevo.intellij.debugger.checkpoint;

public class ExecuteAnonymousResult {

	private int column;
	private String compileProblem;
	private boolean compiled;
	private String exceptionMessage;
	private String exceptionStackTrace;
	private int line;
	private boolean success;

	public ExecuteAnonymousResult() {
	}

	public int getColumn() {return column;}

	public String getCompileProblem() {return compileProblem;}

	public boolean isCompiled() {return compiled;}

	public String getExceptionMessage() {return exceptionMessage;}

	public String getExceptionStackTrace() {return exceptionStackTrace;}

	public int getLine() {return line;}

	public boolean isSuccess() {return success;}
}
