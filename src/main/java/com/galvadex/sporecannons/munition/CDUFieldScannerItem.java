/*
 * Handheld scanner item: sneak-use cycles a scan range stored on the stack, and plain use opens
 * the whiteout terminal for a server player. Both actions fail when the config flag is off.
 * performScan and performDeepScan take their radius from the caller. Each counts sampled blocks
 * that FreezeShellProjectile.cleanedState maps to a non-null state, and collects living entities
 * WhiteoutTargeting marks as affected inside the radius sphere. Each then combines the two into a
 * recommended tier and a focus, logs the result through WhiteoutEventLog, and triggers the scan
 * criterion.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutEventType;
import com.galvadex.sporecannons.field.WhiteoutTargeting;
import com.galvadex.sporecannons.field.WhiteoutTerminalService;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CDUFieldScannerItem extends Item {
    private static final String RANGE_INDEX = "SporeCannonsScanRange";
    /**
     * The stack stores an index into this array. A missing index reads as 0, giving 32.
     */
    private static final int[] RANGES = {32, 64, 128};

    public CDUFieldScannerItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The config check comes first, so neither range cycling nor the terminal works while the
        // scanner is disabled.
        if (!FreezeConfig.FIELD_SCANNER.get()) return InteractionResultHolder.fail(stack);
        if (player.isSecondaryUseActive()) {
            // The range changes only on the server, and the server sends the action-bar message.
            // The client still returns success so both sides agree on the result.
            if (!level.isClientSide) {
                int nextRange = cycleRange(stack);
                player.displayClientMessage(Component.translatable("message.sporecannons.scanner_range", nextRange), true);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        if (player instanceof ServerPlayer serverPlayer) WhiteoutTerminalService.open(serverPlayer);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.sporecannons.cdu_field_scanner").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.sporecannons.cdu_field_scanner.range", RANGES[rangeIndex(stack)]).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.sporecannons.cdu_field_scanner.controls").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.sporecannons.cdu_field_scanner.telemetry").withStyle(ChatFormatting.BLUE));
        // Holding Shift swaps the hint line for the expanded protocol and record lines.
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.sporecannons.protocol.cdu_expanded"
            ).withStyle(ChatFormatting.DARK_AQUA));
            tooltip.add(Component.translatable("tooltip.sporecannons.cdu_field_scanner.record"
            ).withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.sporecannons.protocol.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    private static int rangeIndex(ItemStack stack) {
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // getInt yields 0 for a missing key. The clamp keeps a stored out-of-range index from
        // indexing past the array.
        return Mth.clamp(data.copyTag().getInt(RANGE_INDEX), 0, RANGES.length - 1);
    }
    public static int range(ItemStack stack) { return RANGES[rangeIndex(stack)]; }
    public static int cycleRange(ItemStack stack) {
        // Wraps around: from 128 (index 2) the next range is 32 (index 0).
        int next = (rangeIndex(stack) + 1) % RANGES.length;
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(RANGE_INDEX, next));
        return RANGES[next];
    }

    public static void performScan(ServerLevel level, ServerPlayer player, int radius) {
        Vec3 center = player.position();
        AABB area = new AABB(center, center).inflate(radius);
        // The inflated box is a cube. The distance test trims it to a sphere, so entities in the
        // box corners are excluded.
        List<LivingEntity> parasites = level.getEntitiesOfClass(LivingEntity.class, area, entity -> entity.isAlive() && WhiteoutTargeting.isAffected(entity) && entity.distanceToSqr(center) <= (double) radius * radius);
        long signalBlocks = 0;
        double focusX = 0, focusZ = 0; int focusSamples = 0;
        // Wider scans sample more sparsely: radius 32 checks every 2nd column, 64 every 3rd, and
        // 128 every 4th. This keeps the column count in the thousands at most.
        int step = radius <= 32 ? 2 : radius <= 64 ? 3 : 4;
        // Half-height of the vertical band. Radius 32 gives 16; radius 64 and 128 are capped at
        // 24.
        int vertical = Math.min(24, radius / 2);
        BlockPos origin = player.blockPosition();
        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                // Long arithmetic for the squares. Columns outside the horizontal circle are
                // skipped.
                if ((long) dx * dx + (long) dz * dz > (long) radius * radius) continue;
                int x = origin.getX() + dx, z = origin.getZ() + dz;
                // Columns in unloaded chunks are skipped and add nothing to the counts.
                if (!level.hasChunkAt(new BlockPos(x, origin.getY(), z))) continue;
                // The heightmap gives the first free y above the top non-leaf block, so
                // subtracting 1 samples that block. A hit there adds to signalBlocks but not to
                // the focus.
                int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                signalBlocks += sample(level, new BlockPos(x, surfaceY, z));
                for (int y = origin.getY() - vertical; y <= origin.getY() + vertical; y += 4) {
                    BlockPos pos = new BlockPos(x, Mth.clamp(y, level.getMinBuildHeight(), level.getMaxBuildHeight() - 1), z);
                    if (sample(level, pos) > 0) {
                        signalBlocks++;
                        // Only the first 128 band hits feed the focus average and spawn particles.
                        // signalBlocks keeps counting past that.
                        if (focusSamples < 128) {
                            focusX += x; focusZ += z; focusSamples++;
                            level.sendParticles(ParticleTypes.SNOWFLAKE, x + 0.5, pos.getY() + 1.0, z + 0.5, 2, 0.25, 0.35, 0.25, 0.02);
                        }
                    }
                }
            }
        }
        // Each parasite adds weight 1 to the focus average, the same as one block hit.
        for (LivingEntity parasite : parasites) { focusX += parasite.getX(); focusZ += parasite.getZ(); focusSamples++; }
        int recommendation = recommendTier(signalBlocks, parasites.size());
        int direction = -1;
        if (focusSamples != 0) {
            double dx = focusX / focusSamples - center.x, dz = focusZ / focusSamples - center.z;
            // With y fixed at 0 the nearest direction is horizontal. Its ordinal becomes the
            // packed direction.
            direction = Direction.getNearest(dx, 0, dz).ordinal();
            level.sendParticles(ParticleTypes.END_ROD, focusX / focusSamples, player.getY() + 1.0, focusZ / focusSamples, 18, 1.0, 1.8, 1.0, 0.025);
        }
        // Low byte: recommended tier; next bits: direction ordinal + 1 (0 when no focus was found).
        int packed = recommendation | ((direction + 1) << 8);
        // The long block count is capped at Integer.MAX_VALUE before narrowing. The basic scan
        // logs the player's block, not the focus.
        WhiteoutEventLog.record(player, WhiteoutEventType.SCAN_COMPLETE, level, origin, radius, (int) Math.min(Integer.MAX_VALUE, signalBlocks), parasites.size(), packed);
        SporeCannonsCriteria.SCAN_COMPLETED.get().trigger(player);
    }

    /**
     * Deep variant: samples each column from its surface down to radius blocks below, clamped at
     * the build floor. It builds a weighted 3D epicentre instead of a direction and makes found
     * parasites glow.
     */
    public static void performDeepScan(ServerLevel level, ServerPlayer player, int radius) {
        Vec3 center = player.position();
        AABB area = new AABB(center, center).inflate(radius);
        List<LivingEntity> parasites = level.getEntitiesOfClass(LivingEntity.class, area, entity -> entity.isAlive() && WhiteoutTargeting.isAffected(entity) && entity.distanceToSqr(center) <= (double) radius * radius);
        long signalBlocks = 0; double focusX = 0, focusY = 0, focusZ = 0; long focusWeight = 0;
        BlockPos origin = player.blockPosition();
        int horizontalStep = radius <= 32 ? 2 : radius <= 64 ? 3 : 4;
        // Vertical sampling is every 4 blocks up to radius 32 and every 6 beyond.
        int verticalStep = radius <= 32 ? 4 : 6;
        for (int dx = -radius; dx <= radius; dx += horizontalStep) {
            for (int dz = -radius; dz <= radius; dz += horizontalStep) {
                if ((long) dx * dx + (long) dz * dz > (long) radius * radius) continue;
                int x = origin.getX() + dx, z = origin.getZ() + dz;
                if (!level.hasChunkAt(new BlockPos(x, origin.getY(), z))) continue;
                int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                int minimumY = Math.max(level.getMinBuildHeight(), surfaceY - radius);
                for (int y = minimumY; y <= surfaceY; y += verticalStep) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (sample(level, pos) == 0) continue;
                    signalBlocks++; focusX += x + 0.5; focusY += y + 0.5; focusZ += z + 0.5; focusWeight++;
                }
            }
        }
        for (LivingEntity parasite : parasites) {
            // Each parasite weighs as much as 8 block hits. For example, 10 hits at y 40 (each
            // 40.5) and one parasite at y 64 give focusY (405 + 512) / 18 ≈ 50.9, so y 50.
            focusX += parasite.getX() * 8; focusY += parasite.getY() * 8; focusZ += parasite.getZ() * 8;
            // Glowing lasts 100 ticks at amplifier 0, with no particles but with the effect icon
            // shown.
            focusWeight += 8; parasite.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, true));
        }
        // With no block hits and no parasites the epicentre stays at the player's block, so the
        // packed depth is 0.
        BlockPos epicentre = origin;
        if (focusWeight > 0) {
            epicentre = BlockPos.containing(focusX / focusWeight, focusY / focusWeight, focusZ / focusWeight);
            level.sendParticles(ParticleTypes.END_ROD, epicentre.getX() + 0.5, epicentre.getY() + 1.0, epicentre.getZ() + 0.5, 28, 1.4, 2.2, 1.4, 0.02);
        }
        int recommendation = recommendTier(signalBlocks, parasites.size());
        // Positive when the epicentre is below the player. It is clamped to the short range so it
        // fits in 16 bits.
        int depth = Mth.clamp(origin.getY() - epicentre.getY(), Short.MIN_VALUE, Short.MAX_VALUE);
        // Low byte: recommended tier; next 16 bits: signed depth of the epicentre below the player.
        int packed = recommendation | ((depth & 0xffff) << 8);
        WhiteoutEventLog.record(player, WhiteoutEventType.DEEP_SCAN_COMPLETE, level, epicentre, radius, (int) Math.min(Integer.MAX_VALUE, signalBlocks), parasites.size(), packed);
        SporeCannonsCriteria.SCAN_COMPLETED.get().trigger(player);
    }

    private static int sample(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A block counts as a signal exactly when cleanedState returns a non-null state for it.
        return FreezeShellProjectile.cleanedState(state) == null ? 0 : 1;
    }
    private static int recommendTier(long signals, int parasites) {
        // Each parasite counts as 12 block signals. For example, 30 signals plus 3 parasites gives
        // 66, which lies in 60..159 and so recommends tier 3. Threats of 900 or more always yield
        // tier 6.
        long threat = signals + parasites * 12L;
        if (threat < 20) return 1; if (threat < 60) return 2; if (threat < 160) return 3;
        if (threat < 400) return 4; if (threat < 900) return 5; return 6;
    }
}
