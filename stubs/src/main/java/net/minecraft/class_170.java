// Stand-in for Minecraft's AdvancementRewards (class_170): the recipes an advancement unlocks.
package net.minecraft;

import java.util.List;

public record class_170(List<class_2960> comp_2027) {
}
