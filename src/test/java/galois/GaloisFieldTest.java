/*
 * Checks multiplication, inverses, the text form and polynomial normalisation of the 256-element
 * field.
 */
package galois;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** GF(256) arithmetic of the QR-code field (lib J5). */
public class GaloisFieldTest {
    private final GaloisField field = GaloisField.FIELD_256;

    @Test
    public void multiplyWrapsThroughThePrimitiveAndInverseUndoesIt() {
        // 2 * 128 = 256, which reduces by 0x11d to 29.
        assertEquals(29, field.multiply(2, 128));
        // Zero times any element is zero.
        assertEquals(0, field.multiply(0, 77));
        // Logs 200 + 100 wrap modulo 255 to 45.
        assertEquals(field.expTable[45], field.multiply(field.expTable[200], field.expTable[100]));
        // Each nonzero element from 1 to 255 must have an inverse that multiplies back to 1.
        for (int x = 1; x < 256; x++) {
            assertEquals(1, field.multiply(x, field.inverse(x)));
        }
        assertEquals("GF(0x11d,256)", field.toString());
        // The field's zero polynomial has the single coefficient 0.
        assertArrayEquals(new int[]{0}, field.zero.coefficients);
        // Leading zero coefficients are dropped, so {0, 0, 3, 1} keeps {3, 1}.
        assertArrayEquals(new int[]{3, 1}, new GaloisPolynomial(field, new int[]{0, 0, 3, 1}).coefficients);
    }

    /**
     * Zero is the one element with no inverse.
     */
    @Test(expected = ArithmeticException.class)
    public void zeroHasNoInverse() {
        field.inverse(0);
    }
}
