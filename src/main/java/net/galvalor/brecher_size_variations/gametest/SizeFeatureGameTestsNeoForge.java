package net.galvalor.brecher_size_variations.gametest;

import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.galvalor.brecher_size_variations.Constants;

/**
 * GameTest entry point on NeoForge; delegates to the shared test logic. Templates are looked up
 * without the class-name prefix, hence PrefixGameTestTemplate(false).
 */
@GameTestHolder(Constants.MOD_ID)
@PrefixGameTestTemplate(false)
public final class SizeFeatureGameTestsNeoForge {

    /**
     * Looks up the "empty" template with no class prefix. The test fails after 200 ticks, which is
     * 10 seconds at 20 TPS.
     */
    @class_6302(method_35936 = "empty", method_35932 = 200, method_35933 = "size_feature")
    public void coreFeatureSurface(class_4516 helper) {
        SizeFeatureGameTestLogic.coreFeatureSurface(helper);
    }
}
