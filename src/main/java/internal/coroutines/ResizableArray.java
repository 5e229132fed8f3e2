/*
 * Array of workers that grows on demand: reads past the end return null, and writes past the end
 * copy everything into a larger array.
 */
package internal.coroutines;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class ResizableArray {

	private volatile AtomicReferenceArray<Object> array;

	public ResizableArray(final int size) {
		this.array = new AtomicReferenceArray<>(size);
	}

	public final Object get(int i) {
		AtomicReferenceArray<Object> array = this.array;
		return i < array.length() ? array.get(i) : null;
	}

	public final int size() {
		return this.array.length();
	}

	public final void set(int i, CoroutineScheduler.Worker jobHandle) {
		AtomicReferenceArray<Object> array = this.array;
		int oldSize = array.length();
		if (i < oldSize) {
			array.set(i, jobHandle);
			return;
		}
		// The new length is the larger of i + 1 and twice the old; length 4 with i 5 gives 8, with
		// i 9 gives 10.
		AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(Math.max(i + 1, 2 * oldSize));

		for (int j = 0; j < oldSize; j++) {
			newArray.set(j, array.get(j));
		}
		newArray.set(i, jobHandle);
		// The volatile reference is replaced only after the copy is filled.
		this.array = newArray;
	}

}
