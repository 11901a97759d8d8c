// Stand-in for Cobblemon's Species: a name and its resource id in the cobblemon namespace.
package com.cobblemon.mod.common.pokemon;

import java.util.Locale;

import net.minecraft.class_2960;

public class Species {
    private final String name;

    public Species(String name) { this.name = name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1).toLowerCase(Locale.ROOT); }

    public String getName() { return name; }
    public class_2960 getResourceIdentifier() { return class_2960.method_60655("cobblemon", name.toLowerCase(Locale.ROOT)); }
}
