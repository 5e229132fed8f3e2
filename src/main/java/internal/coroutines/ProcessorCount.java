/*
 * Caches the JVM's available processor count once, at class initialization.
 */
package internal.coroutines;

public abstract class ProcessorCount {

	public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();

}
