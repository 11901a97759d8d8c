/*
 * Client entry point; its only work is registering the client-side packet receivers in
 * FabricPackets.
 */
package net.galvalor.brecher_size_variations;

import net.fabricmc.api.ClientModInitializer;
import net.galvalor.brecher_size_variations.network.FabricPackets;

public class BrecherSizeVariationsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {

        FabricPackets.registerClientReceivers();
    }
}
