/*
 * Binary min-heap of delayed tasks ordered by compareTo, stored in an array whose size lives in an
 * atomic field. Each task records its heap and its index, and swap keeps the index current, so a
 * task can be removed from the middle by that index.
 */
package internal.coroutines;

import kotlinx.coroutines.EventLoopImplBase.DelayedTask;
import kotlinx.coroutines.internal.ThreadSafeHeap;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class TaskHeap extends ThreadSafeHeap<DelayedTask> {

	public static final AtomicIntegerFieldUpdater sizeUpdater =
			AtomicIntegerFieldUpdater.newUpdater(TaskHeap.class, "_size$volatile");

	public DelayedTask[] heap;

	private volatile int _size$volatile;

	public final void addTask(DelayedTask node) {
		// The task records the heap that holds it.
		node.setHeap(this);
		DelayedTask[] tasks = this.heap;
		// The array starts at 4 slots and doubles when full, so a fifth task grows it to 8.
		if (tasks == null) {
			tasks = new DelayedTask[4];
			this.heap = tasks;
		} else if (sizeUpdater.get(this) >= tasks.length) {
			tasks = Arrays.copyOf(tasks, sizeUpdater.get(this) * 2);
			this.heap = tasks;
		}

		int i = sizeUpdater.get(this);
		sizeUpdater.set(this, i + 1);
		tasks[i] = node;
		node.setIndex(i);
		this.siftUp(i);
	}

	public final DelayedTask removeAt(int index) {
		DelayedTask[] tasks = this.heap;
		// The last task is moved into the gap and sifted up if it is smaller than its parent,
		// otherwise down; removing the last slot itself needs no swap.
		sizeUpdater.set(this, sizeUpdater.get(this) - 1);
		if (index < sizeUpdater.get(this)) {
			this.swap(index, sizeUpdater.get(this));
			int parent = (index - 1) / 2;
			if (index > 0 && tasks[index].compareTo(tasks[parent]) < 0) {
				this.swap(index, parent);
				this.siftUp(parent);
			} else {
				while (true) {
					int child = index * 2 + 1;
					if (child >= sizeUpdater.get(this)) {
						break;
					}
					DelayedTask[] current = this.heap;
					int right = child + 1;
					// Pick the right child only when it is strictly smaller.
					if (right < sizeUpdater.get(this) && current[right].compareTo(current[child]) < 0) {
						child = right;
					}

					if (current[index].compareTo(current[child]) <= 0) {
						break;
					}

					this.swap(index, child);
					index = child;
				}
			}
		}

		// After the size drop the removed task sits one past the end; it is detached by clearing
		// its heap and setting its index to -1.
		DelayedTask removed = tasks[sizeUpdater.get(this)];
		removed.setHeap(null);
		removed.setIndex(-1);
		tasks[sizeUpdater.get(this)] = null;
		return removed;
	}

	public final void siftUp(int index) {
		while (index > 0) {
			DelayedTask[] tasks = this.heap;
			int parent = (index - 1) / 2;
			if (tasks[parent].compareTo(tasks[index]) <= 0) {
				return;
			}

			this.swap(index, parent);
			index = parent;
		}
	}

	public final void swap(int i, int j) {
		DelayedTask[] tasks = this.heap;
		DelayedTask second = tasks[j];
		DelayedTask first = tasks[i];
		tasks[i] = second;
		tasks[j] = first;
		second.setIndex(i);
		first.setIndex(j);
	}

}
