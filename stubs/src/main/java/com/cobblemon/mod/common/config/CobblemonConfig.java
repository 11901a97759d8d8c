// Stand-in for Cobblemon's CobblemonConfig: the intrinsic size range of Cobblemon's own roll (stand-in defaults 0.9 to 1.1).
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private float pokemonIntrinsicSizeMin = 0.9f;
    private float pokemonIntrinsicSizeMax = 1.1f;

    public float getPokemonIntrinsicSizeMin() { return pokemonIntrinsicSizeMin; }
    public void setPokemonIntrinsicSizeMin(float value) { pokemonIntrinsicSizeMin = value; }
    public float getPokemonIntrinsicSizeMax() { return pokemonIntrinsicSizeMax; }
    public void setPokemonIntrinsicSizeMax(float value) { pokemonIntrinsicSizeMax = value; }
}
