// Stand-in for Create Big Cannons' FuzedBlockEntityRenderer: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Draws nothing.
 */
public class FuzedBlockEntityRenderer implements BlockEntityRenderer<FuzedBlockEntity> {
    public FuzedBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Renders nothing, whereas Create Big Cannons draws the mounted fuze here.
     */
    @Override
    public void render(FuzedBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int light, int overlay) {
    }
}
