/*
 * Exercises four coroutine internals through their public calls: a scope continuation that passes
 * its completion to the caller, a heap that orders delayed tasks by time, an array that grows on
 * writes, and the removal rules of a linked segment.
 */
package internal.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.EventLoopImplBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The scope coroutine, the delayed-task heap, the worker array and segment pointers (lib J5). */
public class CoroutineInternalsTest {
    /**
     * Delayed task that matters only for its time; run does nothing, so the heap orders purely by
     * the nanoTime given.
     */
    static final class Task extends EventLoopImplBase.DelayedTask {
        Task(long nanoTime) {
            super(nanoTime);
        }

        @Override
        public void run() {
        }
    }

    @Test
    public void completingTheScopeResumesTheWrappedContinuation() {
        // One-element array so the anonymous continuation can record the result it receives.
        Object[] resumed = new Object[1];
        Continuation<Object> caller = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                resumed[0] = result;
            }
        };
        ResumeContinuation scope = new ResumeContinuation(caller, EmptyCoroutineContext.INSTANCE);
        assertTrue(scope.isScopedCoroutine());
        assertNull(scope.getCallerFrame());

        // Completing the scope must hand the same result straight to the caller continuation.
        scope.resumeWith("done");
        assertEquals("done", resumed[0]);
        assertEquals(0, StackTraceRecovery.BASE_DEPTH);
    }

    @Test
    public void heapRemovesTasksInTimeOrderAndDetachesThem() {
        TaskHeap heap = new TaskHeap();
        Task late = new Task(30), early = new Task(10), middle = new Task(20);
        heap.addTask(late);
        heap.addTask(early);
        heap.addTask(middle);
        // Added as 30, 10, 20; the earliest, 10, must sit at the root.
        assertSame(early, heap.heap[0]);
        assertSame(heap, late.getHeap());

        assertSame(early, heap.removeAt(0));
        // A removed task is detached: index -1 and no heap.
        assertEquals(-1, early.getIndex());
        assertNull(early.getHeap());
        assertSame(middle, heap.removeAt(0));
        assertSame(late, heap.removeAt(0));
    }

    @Test
    public void workerArrayGrowsToDoubleOrToTheIndexAndReadsNullPastItsEnd() {
        ResizableArray array = new ResizableArray(4);
        // Reading past the end gives null instead of throwing.
        assertNull(array.get(9));
        // Index 5 needs 6 slots; doubling 4 gives 8, which is enough, so the size becomes 8.
        array.set(5, null);
        assertEquals(8, array.size());
        // Index 20 needs 21 slots; doubling 8 gives only 16, so the array grows to exactly 21.
        array.set(20, null);
        assertEquals(21, array.size());
    }

    @Test
    public void segmentIsRemovedOnlyWhenCleanedWithoutPointersAndNotTail() {
        class Segment extends SegmentNode {
            Segment(long index, Segment prev) {
                // Starts with one pointer and has two slots.
                super(index, prev, 1);
            }

            @Override
            public int getMaxSlots() {
                return 2;
            }

            @Override
            public void onSlotCleaned(int i, CoroutineContext context) {
            }
        }
        Segment head = new Segment(0, null);
        head.incrementPointers();
        head.incrementPointers();
        // all slots cleaned, but one pointer is left and the tail is never removed
        assertFalse(head.isRemoved());
        assertTrue(head.trySetNext(new Segment(1, head)));
        // Once a successor is linked, tryRelease succeeds and head becomes removed.
        assertTrue(head.tryRelease());
        assertTrue(head.isRemoved());
        // A removed segment refuses new pointers.
        assertFalse(head.tryIncrementPointers());
    }
}
