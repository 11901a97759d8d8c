// Stand-in for Cobblemon's size category of a Pokémon's scale.
package com.cobblemon.mod.common.pokemon;

public enum SizeCategory { TINY, SMALL, NORMAL, LARGE, HUGE }
