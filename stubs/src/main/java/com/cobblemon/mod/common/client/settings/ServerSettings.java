// Stand-in for Cobblemon's ServerSettings: the size bounds synced to clients (used for size categories).
package com.cobblemon.mod.common.client.settings;

public final class ServerSettings {
    public static final ServerSettings INSTANCE = new ServerSettings();

    private float pokemonIntrinsicSizeMin = 0.9f;
    private float pokemonIntrinsicSizeMax = 1.1f;

    private ServerSettings() {}

    public float getPokemonIntrinsicSizeMin() { return pokemonIntrinsicSizeMin; }
    public void setPokemonIntrinsicSizeMin(float value) { pokemonIntrinsicSizeMin = value; }
    public float getPokemonIntrinsicSizeMax() { return pokemonIntrinsicSizeMax; }
    public void setPokemonIntrinsicSizeMax(float value) { pokemonIntrinsicSizeMax = value; }
}
