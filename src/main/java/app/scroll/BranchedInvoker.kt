/*
 * Wraps three untyped arguments and an integer selector as a no-argument function, so one class
 * can serve as several different deferred actions. Each invoke casts the arguments to the types
 * its branch needs, and a wrong type throws ClassCastException. The branches build an item layout
 * from current state, run a state saver, draw a GLES20 triangle strip, remove view listeners, or
 * turn a certificate chain into X509 certificates, cleaning it first when a cleaner is set.
 */
package app.scroll

import android.opengl.GLES20
import android.view.View
import androidx.compose.ui.platform.y0_2
import androidx.compose.ui.platform.z0_2
import collections.CollectionSizes
import geometry.VertexData
import gl.GlChecks
import layout.RangeIndex
import layout.RangeState
import net.CertificateCheck
import net.Endpoint
import net.SessionInfo
import ranges.IndexRange
import render.ShaderProgram
import saving.SaveRegistry
import saving.SaveScope
import saving.StateSaver
import state.ValueSource
import state.ValueState
import views.ViewListenerRegistry
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/** [kind] selects which branch of [invoke] runs. */
class BranchedInvoker(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Any kind outside 0 to 4, negative values included, runs the else branch.
        when (kind) {
            0 -> {
                val value = ((first as ValueState<*>).value as ItemSource)
                val scrollable = second as ScrollableState
                val rangeIndex = RangeIndex((scrollable.dimensions.rangeState as RangeState).value as IndexRange, value)
                return ItemLayout(scrollable, value, third as LayoutScope, rangeIndex)
            }
            1 -> {
                val value = (first as ValueSource<*>).value as StateSaver
                val scope = SaveScope(third as SaveRegistry)
                val value1 = (second as ValueSource<*>).value
                // The saver's save function gets a scope over the registry and the second source's
                // current value, and its result is returned.
                return value.save.invoke(scope, value1)
            }
            2 -> {
                val matrix = third as FloatArray
                val program = first as ShaderProgram
                val vertexData = second as VertexData
                // beforeDraw and afterDraw take the same vertex data and surround the draw call.
                program.beforeDraw(vertexData, matrix)
                GlChecks.check("glDrawArrays start")
                // A buffer limit of 8 with 2 coordinates per vertex gives 4 vertices.
                val vertexCount = vertexData.vertices.limit() / vertexData.coordsPerVertex
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount)
                GlChecks.check("glDrawArrays end")
                program.afterDraw(vertexData)
                return Unit
            }
            3 -> {
                val view: View = first as androidx.compose.ui.platform.a_2
                val attachListener = second as y0_2
                // This removes two separate registrations: the attach-state listener on the view,
                // and the listener in the view's registry.
                view.removeOnAttachStateChangeListener(attachListener)
                val listener = third as z0_2
                ViewListenerRegistry.of(view).listeners.remove(listener)
                return Unit
            }
            4 -> {
                val cleaner = (first as CertificateCheck).cleaner
                val list = second as List<*>
                var chain = list
                // Without a cleaner, the list is used as given and third is never read.
                if (cleaner != null) {
                    chain = cleaner.clean(third as String, list)
                }
                val iterable = chain as Iterable<Certificate>
                val certificates = ArrayList<X509Certificate>(CollectionSizes.sizeOrDefault(iterable, 10))
                for (item in iterable) {
                    // Every element is cast, so a certificate that is not X509 throws instead of
                    // being skipped.
                    val certificate = item as X509Certificate
                    certificates.add(certificate)
                }
                return certificates
            }
            else -> {
                // Unlike kind 4, this branch needs a cleaner, and a null cleaner throws
                // NullPointerException.
                val cleaner = (first as CertificateCheck).cleaner!!
                val certificates = (second as SessionInfo).peerCertificates()
                val cleaned = cleaner.clean((third as Endpoint).url.host, certificates)
                return cleaned
            }
        }
    }
}
