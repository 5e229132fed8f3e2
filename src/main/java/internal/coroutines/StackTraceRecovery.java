package internal.coroutines;

import continuations.Interception;
import frames.ContinuationFrame;
import outcomes.Failures;
import outcomes.Outcome;

public abstract class StackTraceRecovery {

	public static final int BASE_DEPTH;

	static {
		// BASE_DEPTH is always 0.
		BASE_DEPTH = 0;
		final Throwable exception = new Exception();
		final String className = Interception.class.getSimpleName();
		// Element 0 is this initializer's own frame, so the built element carries this file and
		// line.
		StackTraceElement current = exception.getStackTrace()[0];
		new StackTraceElement("_COROUTINE." + className, "_", current.getFileName(),
				current.getLineNumber());

		Object baseClassCanonicalName;
		try {
			baseClassCanonicalName = ContinuationFrame.class.getCanonicalName();
		} catch (Throwable e) {
			baseClassCanonicalName = Failures.create(e);
		}
		String baseClassName;
		// If getCanonicalName throws, the fixed Kotlin class name is used instead.
		if (Outcome.exceptionOf(baseClassCanonicalName) != null) {
			baseClassName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
		} else {
			baseClassName = (String) baseClassCanonicalName;
		}
		Object stackTraceClassCanonicalName;
		try {
			stackTraceClassCanonicalName = StackTraceRecovery.class.getCanonicalName();
		} catch (Throwable e) {
			stackTraceClassCanonicalName = Failures.create(e);
		}
		String stackTraceClassName;
		// Same fallback for this class's own name.
		if (Outcome.exceptionOf(stackTraceClassCanonicalName) != null) {
			stackTraceClassName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
		} else {
			stackTraceClassName = (String) stackTraceClassCanonicalName;
		}
	}

}
