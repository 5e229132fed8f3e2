/*
 * Checks that a ThreadLocalElement puts its value in its ThreadLocal while a coroutine runs with
 * it and restores the old value afterwards, and that its key matches by ThreadLocal instance.
 */
package internal.coroutines;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** A ThreadLocal carried by a coroutine context element (lib J2). */
public class ThreadLocalElementTest {
    @Test
    public void installsTheValueInsideTheCoroutineAndRestoresItAfter() throws InterruptedException {
        ThreadLocal<String> local = new ThreadLocal<>();
        local.set("outside");
        ThreadLocalElement element = new ThreadLocalElement("inside", local);

        // runBlocking runs the block with the element in its context, so the read happens while
        // the element's value is installed.
        Object seen = BuildersKt.runBlocking(element, (scope, cont) -> local.get());
        assertEquals("inside", seen);
        assertEquals("outside", local.get());

        assertSame(element, element.get(new ThreadLocalKey(local)));
        // Removing its own key leaves the empty context; a key for another ThreadLocal removes
        // nothing.
        assertSame(EmptyCoroutineContext.INSTANCE, element.minusKey(new ThreadLocalKey(local)));
        assertSame(element, element.minusKey(new ThreadLocalKey(new ThreadLocal())));
    }
}
