// Stand-in for Minecraft's Entity: plain replacement, see README.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Something in a level with a position, velocity, box (from its type's size), rotation, removal
 * state, persistent data and frozen ticks. The level ticks it; the base tick moves
 * nothing (entities that fly move themselves).
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public double xOld;
    public double yOld;
    public double zOld;
    public int tickCount;
    public boolean hasImpulse;
    public int invulnerableTime;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private int ticksFrozen;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The box always comes from the type's fixed dimensions, here and in setPos; the real
        // Entity sizes it from its current pose.
        this.bb = type.getDimensions().makeBoundingBox(Vec3.ZERO);
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // --- position, velocity, rotation --------------------------------------------------------

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /** The height at the given fraction of the box, 0 at the feet and 1 at the top. */
    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = type.getDimensions().makeBoundingBox(position);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setOldPosAndRot();
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void setOldPosAndRot() {
        xOld = position.x;
        yOld = position.y;
        zOld = position.z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * A non-finite rotation is dropped silently here; the real Entity logs it before discarding
     * it.
     */
    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Mth.clamp(xRot % 360.0F, -90.0F, 90.0F);
    }

    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    /** The unit vector the entity looks along. */
    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(getXRot(), getYRot());
    }

    public double getEyeY() {
        return position.y + type.getDimensions().eyeHeight();
    }

    public final Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public final AABB getBoundingBox() {
        return bb;
    }

    public final float getBbWidth() {
        return type.getDimensions().width();
    }

    public final float getBbHeight() {
        return type.getDimensions().height();
    }

    public double distanceToSqr(Vec3 vec) {
        return position.distanceToSqr(vec);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    // --- tick -------------------------------------------------------------------------------

    public void tick() {
        baseTick();
    }

    /**
     * The part of the tick every entity runs: remembers the old position, counts down the hurt
     * cooldown, and thaws living entities by 2 frozen ticks (none stand in powder snow here).
     */
    public void baseTick() {
        setOldPosAndRot();
        if (invulnerableTime > 0) invulnerableTime--;
        if (!level.isClientSide && ticksFrozen > 0 && this instanceof LivingEntity) setTicksFrozen(Math.max(0, ticksFrozen - 2));
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    /**
     * Queries the fluid at the eyes on each call; the real Entity answers from eye-in-water state
     * that its tick updates.
     */
    public boolean isUnderWater() {
        return level.getFluidState(BlockPos.containing(getEyePosition())).is(FluidTags.WATER);
    }

    /** Plain entities take no damage; living ones override this. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /**
     * Only removal counts here; the real Entity also checks its invulnerable flag, fire immunity
     * and damage-type tags.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved();
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isSpectator() {
        return false;
    }

    /** Whether a projectile's path can hit it. */
    public boolean isPickable() {
        return false;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    // --- removal ----------------------------------------------------------------------------

    public final void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /**
     * Only records the first reason here; the real Entity also unmounts riders and notifies its
     * level callback so the level drops it.
     */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** Brings a removed entity back, as when it moves to another level. */
    public void unsetRemoved() {
        removalReason = null;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    // --- data, saving -----------------------------------------------------------------------

    /** NeoForge's persistent data: a tag saved with the entity, for mods to keep their values in. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + "/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ()
                + (isRemoved() ? ", removed=" + removalReason : "") + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
