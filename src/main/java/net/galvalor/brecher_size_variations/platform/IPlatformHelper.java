package net.galvalor.brecher_size_variations.platform;

import java.nio.file.Path;

/**
 * Loader-specific queries. The one implementation is obtained through Services.platform().
 */
public interface IPlatformHelper {
    /** @return short name of the loader in use. */
    String getPlatformName();

    boolean isModLoaded(String modId);

    boolean isDevelopmentEnvironment();

    boolean isClient();

    String getModVersion(String modId);

    Path getConfigDirectory();
}
