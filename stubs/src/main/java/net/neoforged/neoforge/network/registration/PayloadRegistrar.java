// Stand-in for NeoForge's PayloadRegistrar: payload registration under one protocol version.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public String version() { return version; }
}
