/*
 * Registers the client-side rendering pieces on the mod event bus while the game loads: a particle
 * provider for the witch-shadow particle, the flashback shader, and the entity renderer and model
 * layer for the unseen hand. The shader is handed to FlashbackClient through a callback rather
 * than returned. A nested listener on the default game bus drives FlashbackClient once per client
 * tick.
 */
package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only setup wiring: particle factories, shaders, renderers, and layer definitions. */
@Mod.EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RbdClientEvents {

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ReturnByDeath.WITCH_SHADOW.get(), WitchShadowParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            // The callback stores the loaded shader in FlashbackClient.memoryShader; if the
            // constructor throws IOException, the callback never runs and memoryShader is not
            // assigned here.
            event.registerShader(
                    new ShaderInstance(event.getResourceProvider(),
                            new ResourceLocation("returnbydeath", "rbd_memory"),
                            DefaultVertexFormat.f_85817_),
                    shader -> FlashbackClient.memoryShader = shader);
        } catch (IOException e) {
            // Missing shader files must not take the flashback feature down with them.
            ReturnByDeath.LOGGER.error("[RBD] Could not load the flashback shader; memories will show unfiltered.", e);
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer factory is given the renderer context for each new renderer instance.
        event.registerEntityRenderer(ReturnByDeath.UNSEEN_HAND.get(), UnseenHandRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Supplies the unseen-hand model geometry under the UnseenHandModel.LAYER key, built by
        // createBodyLayer.
        event.registerLayerDefinition(UnseenHandModel.LAYER, UnseenHandModel::createBodyLayer);
    }

    /** Game-bus client events. */
    @Mod.EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT)
    public static class GameEvents {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client tick events fire in both START and END phases, so filtering to END makes
            // clientTick run exactly once per tick.
            if (event.phase == TickEvent.Phase.END) {
                FlashbackClient.clientTick();
            }
        }
    }
}
