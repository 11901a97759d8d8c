/*
 * Exposes the shared coreFeatureSurface checks to Fabric game-test discovery; the method forwards
 * its helper unchanged, and the annotation names the fabric-gametest-api-v1:empty value and
 * size_feature.
 */
package net.galvalor.brecher_size_variations.gametest;

import net.fabricmc.fabric.api.gametest.v1.FabricGameTest;
import net.minecraft.class_4516;
import net.minecraft.class_6302;

/** Fabric discovery adapter for the shared server-side feature assertions. */
public final class SizeFeatureGameTestsFabric implements FabricGameTest {
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 200, method_35933 = "size_feature")
    public void coreFeatureSurface(class_4516 helper) {
        SizeFeatureGameTestLogic.coreFeatureSurface(helper);
    }
}
