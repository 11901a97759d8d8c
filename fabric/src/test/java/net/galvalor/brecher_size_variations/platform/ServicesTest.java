/*
 * Checks Services.load, which finds a platform service through java.util.ServiceLoader, as the
 * ServiceConfigurationError cause shows. Each test writes a provider list into a temporary
 * directory and builds a class loader over it, so the number and kind of listed providers can vary
 * per case. A missing provider, several providers, a failing constructor and an unknown class name
 * must each end in an IllegalStateException with a telling message.
 */
package net.galvalor.brecher_size_variations.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ServiceConfigurationError;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServicesTest {
    public interface Probe {}

    public static class One implements Probe {}

    public static class Two implements Probe {}

    /**
     * The constructor always throws, giving a provider that is listed and found but cannot be
     * instantiated.
     */
    public static class Boom implements Probe {
        public Boom() {
            throw new IllegalArgumentException("boom");
        }
    }

    /**
     * Writes the provider names one per line into the service file named after Probe, then builds
     * a URLClassLoader over the directory whose parent is the test's own loader, so the nested
     * provider classes resolve; with no names the file is empty.
     */
    private static ClassLoader loader(Path dir, String... providers) throws Exception {
        Path file = dir.resolve("META-INF/services/" + Probe.class.getName());
        Files.createDirectories(file.getParent());
        Files.writeString(file, String.join("\n", providers));
        return new URLClassLoader(new URL[] {dir.toUri().toURL()}, ServicesTest.class.getClassLoader());
    }

    /**
     * Returns the message of the IllegalStateException that load must throw for this loader.
     */
    private static String failure(ClassLoader loader) {
        return assertThrows(IllegalStateException.class, () -> Services.load(Probe.class, loader)).getMessage();
    }

    @Test
    void exactlyOneProviderIsLoaded(@TempDir Path dir) throws Exception {
        assertInstanceOf(One.class, Services.load(Probe.class, loader(dir, One.class.getName())));
    }

    @Test
    void noneOrSeveralAreRefused(@TempDir Path dir) throws Exception {
        // An empty service file means no provider, and two listed providers are refused too, with
        // both names reported.
        assertTrue(failure(loader(dir)).startsWith("No implementation found for platform service " + Probe.class.getName()));
        // Listed out of order: the message sorts the names.
        assertTrue(failure(loader(dir, Two.class.getName(), One.class.getName())).contains(
                ": [" + One.class.getName() + ", " + Two.class.getName() + "]"));
    }

    @Test
    void failingProviderKeepsTheCause(@TempDir Path dir) throws Exception {
        ClassLoader boom = loader(dir, Boom.class.getName());
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> Services.load(Probe.class, boom));
        assertTrue(e.getMessage().startsWith("Failed to instantiate implementation for platform service"));
        assertInstanceOf(ServiceConfigurationError.class, e.getCause());
        // The cause chain is two levels deep: the IllegalStateException wraps the
        // ServiceConfigurationError, which wraps the constructor's "boom" exception.
        assertEquals("boom", e.getCause().getCause().getMessage());
        // A listed class that does not exist already fails during discovery, with a different
        // message than a constructor that throws.
        assertTrue(failure(loader(dir, "no.such.Provider")).startsWith("Failed to discover"));
    }
}
