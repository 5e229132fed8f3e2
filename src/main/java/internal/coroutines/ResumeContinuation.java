/*
 * Scoped coroutine that hands its result back to a waiting continuation. On completion it resumes
 * that continuation through its interceptor with cancellation checks, while afterResume resumes it
 * directly. In both paths recoverResult turns the completion state into a result for that
 * continuation.
 */
package internal.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public class ResumeContinuation extends AbstractCoroutine implements CoroutineStackFrame {

	public final Continuation continuation;

	public ResumeContinuation(Continuation continuation, CoroutineContext context) {
		super(context, true, true);
		this.continuation = continuation;
	}

	@Override
	public final CoroutineStackFrame getCallerFrame() {
		// The wrapped continuation serves as the caller frame when it is a stack frame; otherwise
		// there is none.
		return this.continuation instanceof CoroutineStackFrame ? (CoroutineStackFrame) this.continuation : null;
	}

	@Override
	public final StackTraceElement getStackTraceElement() {
		return null;
	}

	@Override
	public final boolean isScopedCoroutine() {
		return true;
	}

	@Override
	public void afterCompletion(final Object result) {
		Continuation resultContinuation = IntrinsicsKt.intercepted(this.continuation);
		DispatchedContinuationKt.resumeCancellableWith(resultContinuation, CompletionStateKt.recoverResult(result, this.continuation), null);
	}

	@Override
	public void afterResume(final Object exception) {
		this.continuation.resumeWith(CompletionStateKt.recoverResult(exception, this.continuation));
	}

}
