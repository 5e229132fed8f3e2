/*
 * Context key for a ThreadLocal: two keys are equal when their ThreadLocals are equal, and the
 * hash comes from the ThreadLocal, so elements for the same ThreadLocal share a key.
 */
package internal.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.util.Objects;

public final class ThreadLocalKey implements CoroutineContext.Key<ThreadLocalElement> {

	public final ThreadLocal threadLocal;

	public ThreadLocalKey(final ThreadLocal threadLocal) {
		this.threadLocal = threadLocal;
	}

	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof ThreadLocalKey)) {
			return false;
		} else {
			ThreadLocalKey otherKey = (ThreadLocalKey)other;
			return Objects.equals(threadLocal, otherKey.threadLocal);
		}
	}

	public int hashCode() {
		return this.threadLocal.hashCode();
	}

	public String toString() {
		return "ThreadLocalKey(threadLocal=" + this.threadLocal + ')';
	}

}
