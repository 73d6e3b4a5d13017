// Stand-in for Create Big Cannons' AbstractCannonProjectile: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.IEntityWithComplexSpawn;

import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.ProjectileProperties;
import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

/**
 * A cannon projectile. Each tick it moves by its velocity; on the server it first follows that
 * path and stops at the first entity or non-air block on it, calling onHitEntity or onImpact.
 * Gravity and drag come from the properties registered for its entity type. A projectile with a
 * fuze (see getFuzeStack) asks the fuze on every path, hit and tick whether to detonate.
 */
public abstract class AbstractCannonProjectile extends Projectile implements IEntityWithComplexSpawn {
    private Vec3 orientation = Vec3.ZERO;
    private boolean inGround;
    private Vec3 groundPos = Vec3.ZERO;

    protected AbstractCannonProjectile(EntityType<? extends AbstractCannonProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || inGround) {
            return;
        }
        Vec3 start = position();
        Vec3 velocity = getDeltaMovement();
        Vec3 end = start.add(velocity);
        if (!level().isClientSide) {
            ProjectileContext context = new ProjectileContext();
            FuzeItem fuze = fuzeItem();
            if (fuze != null && detonateIf(fuze.onProjectileClip(getFuzeStack(), this, start, end, context, true), start)) {
                return;
            }
            end = fly(start, end, context);
            if (isRemoved()) {
                return;
            }
        }
        setPos(end.x, end.y, end.z);
        if (!level().isClientSide) {
            FuzeItem fuze = fuzeItem();
            if (fuze != null && detonateIf(fuze.onProjectileTick(getFuzeStack(), this), position())) {
                return;
            }
        }
        ProjectileProperties properties = MunitionPropertiesHandler.getProperties(getType());
        Vec3 next = velocity.scale(properties == null ? 0.99 : properties.drag());
        if (!isNoGravity()) {
            next = next.add(0.0, properties == null ? -0.05 : properties.gravity(), 0.0);
        }
        setDeltaMovement(next);
        if (velocity.lengthSqr() > 1.0E-7) {
            orientation = velocity.normalize();
        }
    }

    /**
     * Follows the path from start to end, hitting the entities on it nearest first and then the
     * first non-air block. Returns where the projectile ends up; it is discarded when a hit stops it.
     */
    private Vec3 fly(Vec3 start, Vec3 end, ProjectileContext context) {
        BlockHitResult blockHit = firstBlockHit(start, end);
        Vec3 reach = blockHit == null ? end : blockHit.getLocation();
        Entity owner = getOwner();
        List<Entity> candidates = new ArrayList<>(level().getEntities(this,
                getBoundingBox().expandTowards(reach.subtract(start)).inflate(1.0),
                entity -> entity.isAlive() && entity.isPickable() && entity != owner));
        candidates.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(start)));
        for (Entity entity : candidates) {
            Optional<Vec3> point = entity.getBoundingBox().inflate(getBbWidth() * 0.5).clip(start, reach);
            if (point.isEmpty()) {
                continue;
            }
            context.addEntity(entity);
            if (onHitEntity(entity, context)) {
                discardIfPresent();
                return point.get();
            }
        }
        if (blockHit == null) {
            return end;
        }
        if (onImpact(blockHit, new ImpactResult(true), context)) {
            discardIfPresent();
            return blockHit.getLocation();
        }
        return end;
    }

    @Nullable
    private BlockHitResult firstBlockHit(Vec3 start, Vec3 end) {
        Vec3 delta = end.subtract(start);
        int x = Mth.floor(start.x);
        int y = Mth.floor(start.y);
        int z = Mth.floor(start.z);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, y, z);
        if (!level().getBlockState(cursor).isAir()) {
            return new BlockHitResult(start, Direction.getNearest(-delta.x, -delta.y, -delta.z), cursor.immutable(), true);
        }
        int stepX = (int) Math.signum(delta.x);
        int stepY = (int) Math.signum(delta.y);
        int stepZ = (int) Math.signum(delta.z);
        double spanX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.x);
        double spanY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.y);
        double spanZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.z);
        double nextX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - start.x : start.x - x) * spanX;
        double nextY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - start.y : start.y - y) * spanY;
        double nextZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - start.z : start.z - z) * spanZ;
        while (true) {
            double t;
            Direction face;
            if (nextX <= nextY && nextX <= nextZ) {
                t = nextX;
                x += stepX;
                nextX += spanX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (nextY <= nextZ) {
                t = nextY;
                y += stepY;
                nextY += spanY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = nextZ;
                z += stepZ;
                nextZ += spanZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1.0) {
                return null;
            }
            cursor.set(x, y, z);
            if (!level().getBlockState(cursor).isAir()) {
                return new BlockHitResult(start.add(delta.scale(t)), face, cursor.immutable(), false);
            }
        }
    }

    /**
     * Hit on an entity in the path; true stops the projectile. Deals the properties' entity damage,
     * asks the fuze, and stops.
     */
    protected boolean onHitEntity(Entity entity, ProjectileContext context) {
        ProjectileProperties properties = MunitionPropertiesHandler.getProperties(getType());
        if (properties != null && properties.entityDamage() > 0.0F) {
            entity.hurt(damageSources().thrown(this, getOwner()), properties.entityDamage());
        }
        FuzeItem fuze = fuzeItem();
        if (fuze != null) {
            detonateIf(fuze.onProjectileImpact(getFuzeStack(), this, new EntityHitResult(entity), new ImpactResult(true),
                    true), entity.position());
        }
        return true;
    }

    /**
     * Hit on a block in the path; true stops the projectile. Asks the fuze, then stops when the
     * impact result says so.
     */
    protected boolean onImpact(HitResult hitResult, ImpactResult impactResult, ProjectileContext context) {
        FuzeItem fuze = fuzeItem();
        if (fuze != null && detonateIf(fuze.onProjectileImpact(getFuzeStack(), this, hitResult, impactResult, true),
                hitResult.getLocation())) {
            return true;
        }
        return impactResult.shouldRemove();
    }

    /**
     * The fuze this projectile carries; none by default.
     */
    protected ItemStack getFuzeStack() {
        return ItemStack.EMPTY;
    }

    /**
     * Sets the projectile off at the given position. Does nothing by default.
     */
    protected void detonate(Position position) {
    }

    /**
     * A blast at the position: living entities within twice the power in blocks are hurt, less
     * with distance. Blocks are left as they are.
     */
    protected void blast(Position position, float power) {
        Vec3 center = new Vec3(position.x(), position.y(), position.z());
        double radius = power * 2.0;
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius))) {
            double distance = Math.sqrt(target.distanceToSqr(center));
            if (distance <= radius) {
                target.hurt(damageSources().explosion(this, getOwner()), (float) ((1.0 - distance / radius) * power * 4.0));
            }
        }
    }

    @Nullable
    private FuzeItem fuzeItem() {
        return getFuzeStack().getItem() instanceof FuzeItem fuze ? fuze : null;
    }

    private boolean detonateIf(boolean trigger, Position position) {
        if (!trigger || isRemoved()) {
            return false;
        }
        detonate(position);
        discardIfPresent();
        return true;
    }

    private void discardIfPresent() {
        if (!isRemoved()) {
            discard();
        }
    }

    public Vec3 getOrientation() {
        return orientation;
    }

    public void setOrientation(Vec3 orientation) {
        this.orientation = orientation;
    }

    public void setInGround(boolean inGround) {
        this.inGround = inGround;
    }

    public void setGroundPos(Vec3 groundPos) {
        this.groundPos = groundPos;
    }

    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf buffer) {
        Vec3 motion = getDeltaMovement();
        buffer.writeDouble(motion.x);
        buffer.writeDouble(motion.y);
        buffer.writeDouble(motion.z);
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf buffer) {
        setDeltaMovement(new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("InGround", inGround);
        tag.putDouble("GroundX", groundPos.x);
        tag.putDouble("GroundY", groundPos.y);
        tag.putDouble("GroundZ", groundPos.z);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inGround = tag.getBoolean("InGround");
        groundPos = new Vec3(tag.getDouble("GroundX"), tag.getDouble("GroundY"), tag.getDouble("GroundZ"));
    }

    /**
     * How a block hit ends: whether the projectile is removed by it.
     */
    public record ImpactResult(boolean shouldRemove) {
    }
}
