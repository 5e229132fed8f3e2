package internal.coroutines;

import context.ExecutionContext;
import context.Resumable;
import continuations.Interception;
import coroutines.CoroutineBase;
import coroutines.StateResults;
import frames.StackFrame;

public class ResumeContinuation extends CoroutineBase implements StackFrame {

	public final Resumable continuation;

	public ResumeContinuation(Resumable continuation, ExecutionContext context) {
		super(context, true);
		this.continuation = continuation;
	}

	@Override
	public final StackFrame getCallerFrame() {
		// The wrapped continuation serves as caller frame only when it is itself a frame;
		// otherwise the frame chain ends here.
		return this.continuation instanceof StackFrame ? (StackFrame) this.continuation : null;
	}

	@Override
	public final boolean isScopedCoroutine() {
		return true;
	}

	@Override
	public void resumeWith(final Object result) {
		// Normal results go through the intercepted continuation with cancellable dispatch.
		Resumable resultContinuation = Interception.intercepted(this.continuation);
		DispatchedResume.resumeCancellable(StateResults.toResult(result), resultContinuation);
	}

	@Override
	public void resumeWithException(final Object exception) {
		// Exceptions skip interception and resume the wrapped continuation directly.
		this.continuation.resume(StateResults.toResult(exception));
	}

}
