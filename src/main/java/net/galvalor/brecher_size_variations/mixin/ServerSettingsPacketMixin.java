/*
 * Hooks Cobblemon's ServerSettingsPacket encoding so clients receive this mod's effective size
 * bounds. At the head of encode, it first applies the configured CobblemonBounds state. It then
 * replaces the encoder's two calls that read Cobblemon's configured intrinsic size minimum and
 * maximum. In their place it writes CobblemonBounds.effectiveMin and effectiveMax. The config
 * object itself is left unread by these two calls.
 */
package net.galvalor.brecher_size_variations.mixin;

import com.cobblemon.mod.common.config.CobblemonConfig;
import com.cobblemon.mod.common.net.messages.client.settings.ServerSettingsPacket;

import net.galvalor.brecher_size_variations.size.CobblemonBounds;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ServerSettingsPacket.class, remap = false)
public abstract class ServerSettingsPacketMixin {
    @Inject(
            method = "encode(Lnet/minecraft/network/RegistryFriendlyByteBuf;)V",
            at = @At("HEAD"),
            require = 1,
            remap = false)
    private void brecherSizeVariations$alignBoundsBeforeEncode(CallbackInfo ci) {
        // Runs before the redirected reads in the same encode call, so effectiveMin and
        // effectiveMax reflect the current configuration.
        CobblemonBounds.applyConfiguredState();
    }

    @Redirect(
            method = "encode(Lnet/minecraft/network/RegistryFriendlyByteBuf;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/config/CobblemonConfig;getPokemonIntrinsicSizeMin()F"),
            require = 1,
            remap = false)
    private float brecherSizeVariations$writeEffectiveMinimum(CobblemonConfig config) {
        // The config argument is ignored, and the effective minimum is written in place of
        // getPokemonIntrinsicSizeMin.
        return CobblemonBounds.effectiveMin();
    }

    @Redirect(
            method = "encode(Lnet/minecraft/network/RegistryFriendlyByteBuf;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/config/CobblemonConfig;getPokemonIntrinsicSizeMax()F"),
            require = 1,
            remap = false)
    private float brecherSizeVariations$writeEffectiveMaximum(CobblemonConfig config) {
        // The maximum works the same way: the effective bound replaces the
        // getPokemonIntrinsicSizeMax value in the packet.
        return CobblemonBounds.effectiveMax();
    }
}
