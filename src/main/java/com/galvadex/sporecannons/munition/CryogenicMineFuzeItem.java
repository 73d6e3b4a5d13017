/*
 * Fuze item that turns a freeze shell block into a proximity mine. While the fuze sits in a
 * FreezeShellBlock, onBlockTick keeps per-stack state in custom data: it arms over 60 ticks, then
 * every 10 game ticks scans the sensor radius for parasites, infected blocks or both, then counts
 * down 40 ticks before returning true. The stored position and dimension tie that state to one
 * block, so a different shell restarts arming. Using the item in hand clears the state while
 * cycling mode or range. On a fired projectile it only triggers for freeze shells from their
 * second tick on.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.field.WhiteoutTargeting;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

public final class CryogenicMineFuzeItem extends FuzeItem {
	/**
	 * Custom data keys for the stack; MODE and RANGE hold the player's settings and survive
	 * resetArming, while the other four are cleared by it.
	 */
	private static final String MODE = "SporeCannonsMineMode";
	private static final String RANGE = "SporeCannonsMineRange";
	private static final String ARMING = "SporeCannonsMineArming";
	private static final String COUNTDOWN = "SporeCannonsMineCountdown";
	private static final String POSITION = "SporeCannonsMinePosition";
	private static final String DIMENSION = "SporeCannonsMineDimension";
	/**
	 * Sensor radii in blocks, chosen by the stored RANGE index, which is clamped into this array.
	 */
	private static final int[] RANGES = { 4, 8, 12 };
	private static final int ARMING_TICKS = 60;
	private static final int DETONATION_DELAY = 40;
	/**
	 * Ticks between operational blinks once armed; each position gets its own phase within this
	 * interval.
	 */
	private static final int SIGNAL_INTERVAL_TICKS = 55;
	private static final DustParticleOptions RED_INDICATOR = new DustParticleOptions(
			new Vector3f(1.0F, 0.035F, 0.02F), 0.85F);

	public CryogenicMineFuzeItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public boolean onBlockTick(ItemStack stack, Level level, BlockPos pos, BlockState state) {
		// Acts only on the server inside a freeze shell block, and returns true only on a tick
		// where the countdown has reached DETONATION_DELAY.
		if (!(level instanceof ServerLevel serverLevel) || !(state.getBlock() instanceof FreezeShellBlock))
			return false;

		String dimension = serverLevel.dimension().location().toString();
		CompoundTag tag = data(stack).copyTag();
		// A stored position or dimension that differs from the current block means the fuze is in
		// another shell, so arming and countdown restart from zero.
		if (tag.getLong(POSITION) != pos.asLong() || !dimension.equals(tag.getString(DIMENSION))) {
			CustomData.update(DataComponents.CUSTOM_DATA, stack, mine -> {
				mine.putLong(POSITION, pos.asLong());
				mine.putString(DIMENSION, dimension);
				mine.putInt(ARMING, 0);
				mine.putInt(COUNTDOWN, 0);
			});
			// Re-read because tag is a copy taken before the update replaced the stack's data.
			tag = data(stack).copyTag();
		}

		int countdown = tag.getInt(COUNTDOWN);
		// After a trigger the countdown rises by one each tick from 1; it reaches 40 after 39 more
		// ticks, when the flash pulse plays and true is returned.
		if (countdown > 0) {
			int next = countdown + 1;
			CustomData.update(DataComponents.CUSTOM_DATA, stack, mine -> mine.putInt(COUNTDOWN, next));
			if (next >= DETONATION_DELAY)
				warningPulse(serverLevel, pos, true);
			return next >= DETONATION_DELAY;
		}

		int previousArming = tag.getInt(ARMING);
		// Arming saturates at 60, so justArmed is true on exactly one tick, the step from 59 to
		// 60.
		int arming = Math.min(ARMING_TICKS, previousArming + 1);
		CustomData.update(DataComponents.CUSTOM_DATA, stack, mine -> mine.putInt(ARMING, arming));
		boolean justArmed = previousArming < ARMING_TICKS && arming == ARMING_TICKS;
		// The first tick in a new shell plays the placement sound; the ready sound and snowflakes
		// play on the arming-complete tick.
		if (previousArming == 0) {
			serverLevel.playSound(null, pos, SporeCannonsSounds.MINE_FUZE_PLACE.get(), SoundSource.BLOCKS, 0.65F,
					1.0F);
		} else if (justArmed) {
			serverLevel.playSound(null, pos, SporeCannonsSounds.MINE_FUZE_READY.get(), SoundSource.BLOCKS, 0.70F,
					1.0F);
			serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
					5, 0.18, 0.18, 0.18, 0.015);
		}
		if (arming < ARMING_TICKS)
			return false;

		// On the arming-complete tick the blink is skipped, since the ready sound and snowflakes
		// play then.
		if (!justArmed && isSignalTick(serverLevel, pos))
			operationalSignal(serverLevel, pos, state);
		// Scans run at most once per 10 game ticks; at a 12-block radius the block scan covers a
		// 25³ = 15,625 position cube.
		if (serverLevel.getGameTime() % 10L != 0L)
			return false;

		// Mode 0 watches for parasites, mode 1 for infected blocks, mode 2 for both.
		int selectedMode = mode(stack);
		int radius = sensorRange(stack);
		// In mode 2 both scans run, even when the parasite scan has already found a target.
		boolean parasite = selectedMode != 1 && detectsParasite(serverLevel, pos, radius);
		boolean infection = selectedMode != 0 && detectsInfection(serverLevel, pos, radius);
		if (!parasite && !infection)
			return false;

		// Setting COUNTDOWN to 1 sends every later tick into the countdown branch, so the signals,
		// sound, advancement and warning pulse happen once per trigger.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, mine -> mine.putInt(COUNTDOWN, 1));
		FreezeShellTier tier = FreezeShellTier.fromBlock(state.getBlock());
		CDUFieldTerminal.mineTriggered(serverLevel, Vec3.atCenterOf(pos), tier);
		CDUActivationManager.signalMine(serverLevel, Vec3.atCenterOf(pos), tier);
		serverLevel.playSound(null, pos, SporeCannonsSounds.MINE_FUZE_TRIGGER.get(), SoundSource.BLOCKS, 0.85F, 1.0F);
		triggerAdvancement(serverLevel, pos);
		warningPulse(serverLevel, pos, false);
		return false;
	}

	@Override
	public boolean onProjectileImpact(ItemStack stack, AbstractCannonProjectile projectile, HitResult hit,
			AbstractCannonProjectile.ImpactResult impact, boolean baseFuze) {
		// A freeze shell hit at tickCount 0 or 1 does not set off this fuze.
		return projectile instanceof FreezeShellProjectile && projectile.tickCount >= 2;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (!level.isClientSide) {
			// Any use clears position, arming and countdown, so a reconfigured fuze arms from
			// scratch when placed again.
			resetArming(stack);
			if (player.isSecondaryUseActive()) {
				// Sneak-use cycles the range index 0→1→2→0 (4, 8, 12 blocks); plain use cycles the
				// mode the same way.
				int next = (rangeIndex(stack) + 1) % RANGES.length;
				CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(RANGE, next));
				player.displayClientMessage(
						Component.translatable("message.sporecannons.mine_range", RANGES[next]), true);
			} else {
				int next = (mode(stack) + 1) % 3;
				CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(MODE, next));
				player.displayClientMessage(
						Component.translatable("message.sporecannons.mine_mode", modeName(next)), true);
			}
		}
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
			TooltipFlag flag) {
		tooltip.add(Component.translatable("tooltip.sporecannons.cryogenic_mine_fuze")
				.withStyle(ChatFormatting.AQUA));
		tooltip.add(Component
				.translatable("tooltip.sporecannons.cryogenic_mine_fuze.settings", modeName(mode(stack)),
						sensorRange(stack))
				.withStyle(ChatFormatting.GRAY));
		tooltip.add(Component
				.translatable("tooltip.sporecannons.cryogenic_mine_fuze.controls").withStyle(ChatFormatting.DARK_GRAY));
		tooltip.add(Component
				.translatable("tooltip.sporecannons.cryogenic_mine_fuze.warning").withStyle(ChatFormatting.RED));
	}

	@Override
	public void addExtraInfo(List<Component> tooltip, boolean isSneaking, ItemStack stack) {
		tooltip.add(Component
				.translatable("tooltip.sporecannons.cryogenic_mine_fuze.settings", modeName(mode(stack)),
						sensorRange(stack))
				.withStyle(ChatFormatting.GRAY));
	}

	private static boolean detectsParasite(ServerLevel level, BlockPos pos, int radius) {
		Vec3 center = Vec3.atCenterOf(pos);
		// The box query is a cube; the squared-distance filter trims it to a sphere around the
		// block centre.
		double radiusSquared = (double) radius * radius;
		return !level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius),
				entity -> entity.isAlive() && isParasite(entity) && entity.distanceToSqr(center) <= radiusSquared)
				.isEmpty();
	}

	private static boolean detectsInfection(ServerLevel level, BlockPos origin, int radius) {
		long radiusSquared = (long) radius * radius;
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					// Offsets outside the sphere are skipped, and comparing squares in long needs
					// no square roots.
					if ((long) x * x + (long) y * y + (long) z * z > radiusSquared)
						continue;
					cursor.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
					// Positions in unloaded chunks are skipped rather than read.
					if (!level.hasChunkAt(cursor))
						continue;
					BlockState state = level.getBlockState(cursor);
					BlockState cleaned = FreezeShellProjectile.cleanedState(state);
					// A block counts as infected when cleanedState maps it to a different state; a
					// null result or an unchanged state counts as clean.
					if (cleaned != null && !cleaned.equals(state))
						return true;
				}
			}
		}
		return false;
	}

	private static boolean isParasite(LivingEntity entity) {
		return WhiteoutTargeting.isAffected(entity);
	}

	private static boolean isSignalTick(ServerLevel level, BlockPos pos) {
		// Offset per position so neighbouring mines do not signal in sync.
		int phase = Math.floorMod(Long.hashCode(pos.asLong()), SIGNAL_INTERVAL_TICKS);
		// With phase 5, for example, the blink fires when game time ≡ 50 mod 55.
		return Math.floorMod(level.getGameTime() + phase, SIGNAL_INTERVAL_TICKS) == 0L;
	}

	private static void operationalSignal(ServerLevel level, BlockPos pos, BlockState state) {
		level.playSound(null, pos, SporeCannonsSounds.MINE_FUZE_SIGNAL.get(), SoundSource.BLOCKS, 0.28F, 1.0F);
		// The red dot sits 0.62 blocks from the centre along the block's facing, just past the
		// face, or above the block when the state has no facing.
		Direction facing = state.hasProperty(DirectionalBlock.FACING)
				? state.getValue(DirectionalBlock.FACING)
				: Direction.UP;
		double x = pos.getX() + 0.5 + facing.getStepX() * 0.62;
		double y = pos.getY() + 0.5 + facing.getStepY() * 0.62;
		double z = pos.getZ() + 0.5 + facing.getStepZ() * 0.62;
		level.sendParticles(RED_INDICATOR, x, y, z, 1, 0.01, 0.01, 0.01, 0.0);
	}

	private static void warningPulse(ServerLevel level, BlockPos pos, boolean finalPulse) {
		// The final pulse is one flash; earlier pulses are two end-rod particles.
		level.sendParticles(finalPulse ? ParticleTypes.FLASH : ParticleTypes.END_ROD, pos.getX() + 0.5,
				pos.getY() + 1.0, pos.getZ() + 0.5, finalPulse ? 1 : 2, 0.12, 0.12, 0.12, 0.006);
	}

	private static void triggerAdvancement(ServerLevel level, BlockPos pos) {
		// Credits the nearest non-spectator server player within 64 blocks; with none in range, no
		// advancement is granted.
		Player nearest = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 64.0,
				playerCandidate -> playerCandidate instanceof ServerPlayer candidate && !candidate.isSpectator());
		if (nearest instanceof ServerPlayer player)
			SporeCannonsCriteria.MINE_TRIGGERED.get().trigger(player);
	}

	private static void resetArming(ItemStack stack) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			tag.remove(POSITION);
			tag.remove(DIMENSION);
			tag.remove(ARMING);
			tag.remove(COUNTDOWN);
		});
	}

	private static int mode(ItemStack stack) {
		// A missing or out-of-range stored mode is clamped into 0..2, so a missing key reads as
		// mode 0.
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
	 * True once the stored countdown has reached DETONATION_DELAY, which onBlockTick only writes
	 * after a trigger.
	 */
	static boolean completedGroundCountdown(ItemStack stack) {
		return data(stack).copyTag().getInt(COUNTDOWN) >= DETONATION_DELAY;
	}

	private static Component modeName(int mode) {
		return switch (mode) {
			case 1 -> Component.translatable("mode.sporecannons.mine.infection");
			case 2 -> Component.translatable("mode.sporecannons.mine.containment");
			// default covers mode 0 and any value outside 1 and 2.
			default -> Component.translatable("mode.sporecannons.mine.parasites");
		};
	}
}
