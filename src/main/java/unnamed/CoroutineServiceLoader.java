/*
 * Builds fixed iterators over coroutine service implementations without scanning the classpath,
 * each holding one instance built on every call. Any construction failure surfaces as
 * ServiceConfigurationError, the error type ServiceLoader iteration uses.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import coroutines.android.factory.DefaultMainDispatcherFactory;

public final class CoroutineServiceLoader {
    // Returns the bundled CoroutineExceptionHandler implementations.
    public static Iterator loadExceptionHandlers() {
        // Errors are caught here as well as exceptions, and each is wrapped with its original
        // message and cause.
        try { return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator(); }
        catch (Throwable err) { throw new ServiceConfigurationError(err.getMessage(),err); }
    }

    // Returns the bundled MainDispatcherFactory implementations.
    public static Iterator loadMainDispatcherFactories() {
        // Same wrapping as above; the factory is constructed anew per call, so separate callers
        // never share an instance.
        try { return Arrays.asList(new MainDispatcherFactory[]{new DefaultMainDispatcherFactory()}).iterator(); }
        catch (Throwable err) { throw new ServiceConfigurationError(err.getMessage(),err); }
    }
}
