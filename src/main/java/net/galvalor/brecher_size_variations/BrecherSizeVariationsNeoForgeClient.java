/*
 * Client-only mod-bus subscriber whose single handler logs a debug line at client setup.
 * Dist.CLIENT keeps it from loading on dedicated servers.
 */
package net.galvalor.brecher_size_variations;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = Constants.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class BrecherSizeVariationsNeoForgeClient {

    private BrecherSizeVariationsNeoForgeClient() {
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent e) {
        Constants.LOG.debug("Client setup on NeoForge");
    }
}
