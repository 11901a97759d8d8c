/*
 * Finds the single loader-specific implementation of each platform service through
 * java.util.ServiceLoader and hands it out as a lazily created singleton. platform() and network()
 * each read a static field of a private holder class, so the JVM runs load only on the first call
 * and runs it once, thread-safely. load fails with an IllegalStateException when discovery fails,
 * when no provider or more than one is found, or when instantiation fails.
 */
package net.galvalor.brecher_size_variations.platform;

import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import net.galvalor.brecher_size_variations.Constants;

public final class Services {
    private Services() {}

    public static IPlatformHelper platform() {
        return PlatformHolder.INSTANCE;
    }

    private static final class PlatformHolder {
        /**
         * If load throws here, the first call sees ExceptionInInitializerError and later calls
         * NoClassDefFoundError, since the holder's class initialization failed.
         */
        static final IPlatformHelper INSTANCE = load(IPlatformHelper.class);
    }

    public static INetworkService network() {
        return NetworkHolder.INSTANCE;
    }

    private static final class NetworkHolder {
        static final INetworkService INSTANCE = load(INetworkService.class);
    }

    private static <T> T load(Class<T> clazz) {
        return load(clazz, clazz.getClassLoader());
    }

    static <T> T load(Class<T> clazz, ClassLoader classLoader) {
        List<ServiceLoader.Provider<T>> providers;
        try {
            // Provider streams expose each implementation type without instantiating it, so the
            // count can be checked before any constructor runs.
            providers = ServiceLoader.load(clazz, classLoader).stream().toList();
        } catch (ServiceConfigurationError | LinkageError error) {
            throw providerFailure(clazz, "discover", error);
        }

        if (providers.isEmpty()) {
            throw new IllegalStateException("No implementation found for platform service " + clazz.getName()
                    + ". Verify that the installed loader artifact contains META-INF/services/" + clazz.getName() + '.');
        }
        if (providers.size() > 1) {
            // Names are sorted so the message lists the conflicting providers in a stable order.
            String names = providers.stream().map(provider -> provider.type().getName()).sorted()
                    .collect(Collectors.joining(", "));
            throw new IllegalStateException("Multiple implementations found for platform service " + clazz.getName()
                    + ": [" + names + "]. Install exactly one loader artifact and do not merge Fabric and "
                    + "NeoForge service descriptors.");
        }

        T service;
        try {
            service = providers.getFirst().get();
        } catch (ServiceConfigurationError | LinkageError | RuntimeException error) {
            throw providerFailure(clazz, "instantiate", error);
        }
        Constants.LOG.debug("Loaded {} for service {}", service, clazz);
        return service;
    }

    private static IllegalStateException providerFailure(Class<?> serviceType, String operation, Throwable cause) {
        return new IllegalStateException("Failed to " + operation + " implementation for platform service "
                + serviceType.getName() + ". Verify the active loader artifact and its "
                + "META-INF/services descriptor.", cause);
    }
}
