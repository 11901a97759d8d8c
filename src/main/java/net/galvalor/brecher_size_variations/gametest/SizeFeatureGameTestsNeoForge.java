package net.galvalor.brecher_size_variations.gametest;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * GameTest entry point on NeoForge; delegates to the shared test logic. Templates are looked up
 * without the class-name prefix, hence PrefixGameTestTemplate(false).
 */
@GameTestHolder("brecher_size_variations")
@PrefixGameTestTemplate(false)
public final class SizeFeatureGameTestsNeoForge {

    /**
     * Looks up the "empty" template with no class prefix. The test fails after 200 ticks, which is
     * 10 seconds at 20 TPS.
     */
    @GameTest(template = "empty", timeoutTicks = 200, batch = "size_feature")
    public void coreFeatureSurface(GameTestHelper helper) {
        SizeFeatureGameTestLogic.coreFeatureSurface(helper);
    }
}
