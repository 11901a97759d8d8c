// Stand-in for Minecraft's Advancement (class_161): only its rewards are held here.
package net.minecraft;

public record class_161(class_170 comp_1914) {
}
