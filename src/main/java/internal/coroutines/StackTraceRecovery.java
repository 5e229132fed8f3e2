/*
 * Static setup for coroutine stack-trace recovery: builds an artificial "_COROUTINE._BOUNDARY"
 * frame from the first frame of a fresh exception, and resolves two class names with fixed
 * fallbacks.
 */
package internal.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class StackTraceRecovery {

	public static final int BASE_DEPTH;

	static {
		BASE_DEPTH = 0;
		final Throwable exception = new Exception();
		final String className = "_BOUNDARY";
		// Element 0 is this initializer's own frame, which supplies the file name and line number.
		StackTraceElement current = exception.getStackTrace()[0];
		new StackTraceElement("_COROUTINE." + className, "_", current.getFileName(),
				current.getLineNumber());

		Object baseClassCanonicalName;
		// If getCanonicalName throws, the error is wrapped as a Result.Failure and the fixed name
		// below is used instead; the second lookup falls back the same way.
		try {
			baseClassCanonicalName = BaseContinuationImpl.class.getCanonicalName();
		} catch (Throwable e) {
			baseClassCanonicalName = ResultKt.createFailure(e);
		}
		String baseClassName;
		if (baseClassCanonicalName instanceof Result.Failure) {
			baseClassName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
		} else {
			baseClassName = (String) baseClassCanonicalName;
		}
		Object stackTraceClassCanonicalName;
		try {
			stackTraceClassCanonicalName = StackTraceRecovery.class.getCanonicalName();
		} catch (Throwable e) {
			stackTraceClassCanonicalName = ResultKt.createFailure(e);
		}
		String stackTraceClassName;
		if (stackTraceClassCanonicalName instanceof Result.Failure) {
			stackTraceClassName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
		} else {
			stackTraceClassName = (String) stackTraceClassCanonicalName;
		}
	}

}
