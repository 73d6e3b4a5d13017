/*
 * A cannon fuze that sets off a freeze shell early when it senses targets near its flight path,
 * after a short arming delay. Each server tick it forms a segment from the shell's previous to
 * current position and, by the stored mode, looks for parasite entities, for blocks that
 * FreezeShellProjectile.cleanedState would change, or both, within the stored range. Mode and
 * range live in the stack's custom data; using the item cycles them and the tooltip shows them.
 */
package com.galvadex.sporecannons.munition;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.ProjectileContext;
import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

public final class CryogenicSensorFuzeItem extends FuzeItem {
    /**
     * Custom-data keys for the mode (0 parasites, 1 infection, 2 hybrid) and for an index into
     * RANGES; reads clamp them, so an out-of-range value falls back to the nearest end.
     */
    private static final String MODE = "SporeCannonsSensorMode";
    private static final String RANGE = "SporeCannonsSensorRange";
    private static final int[] RANGES = {2, 4, 8};
    private static final int ARMING_TICKS = 2;

    public CryogenicSensorFuzeItem(Properties properties) { super(properties); }

    @Override
    public boolean onProjectileTick(ItemStack stack, AbstractCannonProjectile projectile) {
        // Other projectiles, shells still arming, and the client all return false, so sensing runs
        // only server-side for an armed freeze shell.
        if (!(projectile instanceof FreezeShellProjectile) || projectile.tickCount < ARMING_TICKS || !(projectile.level() instanceof ServerLevel level)) return false;
        int range = sensorRange(stack);
        int mode = mode(stack);
        // Example: on tick 2 at (10,0,0) moving (1,0,0) per tick, the segment starts at (8,0,0).
        Vec3 nextPos = projectile.position();
        // On the first armed tick, also cover the path flown while arming.
        Vec3 previousPos = nextPos.subtract(projectile.getDeltaMovement().scale(projectile.tickCount == ARMING_TICKS
                ? ARMING_TICKS : 1));
        // Modes 0 and 2 check entities and modes 1 and 2 check blocks; both enabled checks run
        // even when the first has already found something.
        boolean parasiteContact = mode != 1 && detectsParasite(level, projectile, previousPos, nextPos, range);
        boolean residueDetected = mode != 0 && detectsInfection(level, previousPos, nextPos, range);
        return parasiteContact || residueDetected;
    }

    @Override
    public boolean onProjectileImpact(ItemStack stack, AbstractCannonProjectile projectile, HitResult hit, AbstractCannonProjectile.ImpactResult impactResult, boolean isBaseFuze) {
        // An armed freeze shell returns true on impact; anything else, or a shell still arming,
        // returns false.
        return projectile instanceof FreezeShellProjectile && projectile.tickCount >= ARMING_TICKS;
    }

    @Override
    public boolean onProjectileClip(ItemStack stack, AbstractCannonProjectile projectile, Vec3 fromVec, Vec3 toVec, ProjectileContext ctx, boolean isBaseFuze) { return false; }

    /**
     * On the server, sneak-use steps the range 2, 4, 8, then back to 2 blocks, and plain use steps
     * the mode parasites, infection, hybrid, then back to parasites; each writes custom data and
     * shows the new value on the action bar. The client changes nothing.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        if (!level.isClientSide) {
            if (player.isSecondaryUseActive()) {
                int next = (rangeIndex(stack) + 1) % RANGES.length;
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(RANGE, next));
                player.displayClientMessage(Component.translatable("message.sporecannons.sensor_range", RANGES[next]), true);
            } else {
                int next = (mode(stack) + 1) % 3;
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(MODE, next));
                player.displayClientMessage(Component.translatable("message.sporecannons.sensor_mode", modeName(next)), true);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.sporecannons.cryogenic_sensor_fuze").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.sporecannons.cryogenic_sensor_fuze.settings", modeName(mode(stack)), sensorRange(stack)).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.sporecannons.cryogenic_sensor_fuze.controls").withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * The box around the segment, grown by range, limits the entity query; the predicate then
     * requires a living parasite whose box centre lies within range plus half its width of the
     * segment. Example: range 4 and width 0.6 give a limit of 4.3, squared 18.49.
     */
    private static boolean detectsParasite(ServerLevel level, AbstractCannonProjectile projectile, Vec3 previousPos, Vec3 nextPos, int range) {
        AABB path = new AABB(previousPos, nextPos).inflate(range);
        return !level.getEntitiesOfClass(LivingEntity.class, path, entity ->
                entity.isAlive()
                        && isParasite(entity)
                        && distanceToSegmentSqr(entity.getBoundingBox().getCenter(), previousPos, nextPos) <= (range + entity.getBbWidth() * 0.5) * (range + entity.getBbWidth() * 0.5)).isEmpty();
    }

    /**
     * Visits every block position in the segment's box grown by range, skipping unloaded chunks,
     * and stops at the first block near the segment that cleanedState turns into a different
     * state. Cost grows with the cube of range: a shell that barely moved at range 8 gives 17
     * blocks per side, about 4913 positions.
     */
    private static boolean detectsInfection(ServerLevel level, Vec3 previousPos, Vec3 nextPos, int range) {
        int minX = Mth.floor(Math.min(previousPos.x, nextPos.x) - range);
        int minY = Mth.floor(Math.min(previousPos.y, nextPos.y) - range);
        int minZ = Mth.floor(Math.min(previousPos.z, nextPos.z) - range);
        int maxX = Mth.floor(Math.max(previousPos.x, nextPos.x) + range);
        int maxY = Mth.floor(Math.max(previousPos.y, nextPos.y) + range);
        int maxZ = Mth.floor(Math.max(previousPos.z, nextPos.z) + range);
        // Extra margin of roughly half a block diagonal so blocks touching the radius count.
        double radiusSq = (range + 0.87) * (range + 0.87);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    pos.set(x, y, z);
                    if (!level.hasChunkAt(pos)) continue;
                    BlockState state = level.getBlockState(pos);
                    BlockState cleaned = FreezeShellProjectile.cleanedState(state);
                    if (distanceToSegmentSqr(Vec3.atCenterOf(pos), previousPos, nextPos) <= radiusSq && cleaned != null && !cleaned.equals(state)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Entities in the vanilla freeze-hurts-extra tag count, as does any entity type registered
     * under the spore namespace.
     */
    private static boolean isParasite(LivingEntity entity) {
        if (entity.getType().is(EntityTypeTags.FREEZE_HURTS_EXTRA_TYPES)) return true;
        ResourceLocation id = entity.getType().builtInRegistryHolder().key().location();
        return "spore".equals(id.getNamespace());
    }

    /**
     * Projects the point onto the segment, clamps the parameter to its ends and returns the
     * squared distance to that nearest point; a near-zero-length segment uses the distance to end.
     * Example: start (0,0,0), end (10,0,0), point (12,3,0) gives t 1.2, clamped to 1, so 4+9 = 13.
     */
    private static double distanceToSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.subtract(start);
        double lengthSq = segment.lengthSqr();
        if (lengthSq < 1.0E-7D) return point.distanceToSqr(end);
        double t = Mth.clamp(point.subtract(start).dot(segment) / lengthSq, 0.0D, 1.0D);
        return point.distanceToSqr(start.add(segment.scale(t)));
    }

    /**
     * A stack without custom data reads 0, so a fresh fuze starts in parasite mode with the
     * 2-block range.
     */
    private static int mode(ItemStack stack) {
        return Mth.clamp(data(stack).copyTag().getInt(MODE), 0, 2);
    }

    private static int rangeIndex(ItemStack stack) {
        return Mth.clamp(data(stack).copyTag().getInt(RANGE), 0, RANGES.length - 1);
    }

    private static int sensorRange(ItemStack stack) {
        return RANGES[rangeIndex(stack)];
    }

    private static CustomData data(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
    }

    /**
     * Any value other than 1 or 2 names parasite mode, matching mode()'s default.
     */
    private static Component modeName(int mode) {
        return Component.translatable(switch (mode) {
            case 1 -> "mode.sporecannons.sensor.infection";
            case 2 -> "mode.sporecannons.sensor.hybrid";
            default -> "mode.sporecannons.sensor.parasites";
        });
    }
}
