// Stand-in for Minecraft's LivingEntity: plain replacement, see README.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * An entity with health, effects and equipment. hurt posts LivingIncomingDamageEvent (cancellable,
 * amount settable) and keeps the game's hurt cooldown (within 10 ticks of a hit, a stronger hit
 * does only the difference, a weaker one nothing); health reaching 0 posts LivingDeathEvent and the
 * body is removed 20 ticks later. heal posts LivingHealEvent. Effects count down each tick. No armour
 * or attribute maths.
 */
public abstract class LivingEntity extends Entity {
    private static final int DEATH_DURATION = 20;

    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected float lastHurt;
    public int deathTime;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** Heals by the amount, after LivingHealEvent listeners changed or cancelled it. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0.0F && getHealth() > 0.0F) setHealth(getHealth() + event.getAmount());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, new DamageContainer(source, amount)));
        if (event.isCanceled()) return false;
        // The amount goes straight to health here, with no totem check, absorption, knockback or
        // attacker tracking, all of which the real LivingEntity has.
        float damage = Math.max(0.0F, event.getAmount());
        if (invulnerableTime > DEATH_DURATION / 2 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (damage <= lastHurt) return false;
            setHealth(getHealth() - (damage - lastHurt));
        } else {
            invulnerableTime = DEATH_DURATION;
            setHealth(getHealth() - damage);
        }
        lastHurt = damage;
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Posts LivingDeathEvent; unless a listener cancels it, the entity is dead from now on. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (getHealth() <= 0.0F) setHealth(1.0F);
            return;
        }
        // Only the flag is set here; the real die also credits the killer, drops loot and
        // experience and switches to the dying pose.
        dead = true;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isDeadOrDying() && ++deathTime >= DEATH_DURATION && !level().isClientSide) remove(RemovalReason.KILLED);
        Iterator<MobEffectInstance> effects = activeEffects.values().iterator();
        while (effects.hasNext()) {
            // Spent effects are simply dropped; the real LivingEntity also runs its effect-removed
            // handling and posts NeoForge's MobEffectEvent.Expired.
            if (!effects.next().tick(this, () -> {
            })) effects.remove();
        }
    }

    // --- effects ----------------------------------------------------------------------------

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /** Adds the effect, or merges it into the same effect already active (MobEffectInstance.update). */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        // No canBeAffected check is made and no MobEffectEvent is posted here, unlike the real
        // LivingEntity, which can refuse or announce the effect.
        MobEffectInstance existing = getEffect(effect.getEffect());
        if (existing != null) return existing.update(effect);
        activeEffects.put(effect.getEffect(), effect);
        effect.onEffectStarted(this);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return getEffect(effect) != null;
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        for (Map.Entry<Holder<MobEffect>, MobEffectInstance> entry : activeEffects.entrySet()) {
            if (entry.getKey() == effect || entry.getKey().is(effect)) return entry.getValue();
        }
        return null;
    }

    // --- equipment --------------------------------------------------------------------------

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** The four armour slots, feet first. */
    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS),
                getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : activeEffects.values()) effects.add(effect.save());
        tag.put("active_effects", effects);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        activeEffects.clear();
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.load(effects.getCompound(i));
            if (effect != null) activeEffects.put(effect.getEffect(), effect);
        }
    }
}
