/*
 * Declares the mod's sound events through one deferred register in the "sporecannons" namespace
 * and returns holders that resolve only after that register has fired. The place, removed and
 * ready sounds use variable range, while the signal, trigger, warning and activation sounds get
 * fixed hearing ranges from 6 to 512 blocks. A static block adds one variable-range detonation
 * sound for each FreezeShellTier constant. freezeShellSoundType combines two of these holders with
 * vanilla metal sounds, so it may only be called once the sound events exist.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.munition.FreezeShellTier;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SporeCannonsSounds {
    /**
     * Every holder below stays unbound until this register runs its registration, and calling
     * get() on one before that point fails.
     */
    public static final DeferredRegister<SoundEvent> REGISTER =
            DeferredRegister.create(Registries.SOUND_EVENT, "sporecannons");

    public static final DeferredHolder<SoundEvent, SoundEvent> FREEZE_SHELL_PLACE = register("freeze_shell_place");
    public static final DeferredHolder<SoundEvent, SoundEvent> FREEZE_SHELL_REMOVED = register("freeze_shell_removed");
    public static final DeferredHolder<SoundEvent, SoundEvent> MINE_FUZE_PLACE = register("mine_fuze_place");
    public static final DeferredHolder<SoundEvent, SoundEvent> MINE_FUZE_READY = register("mine_fuze_ready");
    /**
     * The second argument is the hearing range in blocks. The signal carries 6 blocks and the
     * absolute-zero activation carries 512, whatever volume they are played at. Variable-range
     * events instead scale their reach with volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MINE_FUZE_SIGNAL = registerFixed("mine_fuze_signal", 6.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> MINE_FUZE_TRIGGER = registerFixed("mine_fuze_trigger", 10.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> SCANNER_REMOTE_WARNING = registerFixed("scanner_remote_warning", 6.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> CONTAINMENT_PROJECTOR_STARTUP = registerFixed("containment_projector_startup", 48.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> STANDARD_FUZE_TRIGGER = registerFixed("standard_fuze_trigger", 64.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> SENSOR_FUZE_LOCK = registerFixed("sensor_fuze_lock", 80.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> CDU_ACTIVATION_LIGHT = registerFixed("cdu_activation_light", 96.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> CDU_ACTIVATION_REINFORCED = registerFixed("cdu_activation_reinforced", 160.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> CDU_ACTIVATION_STRATEGIC = registerFixed("cdu_activation_strategic", 256.0F);
    public static final DeferredHolder<SoundEvent, SoundEvent> CDU_ACTIVATION_ABSOLUTE_ZERO = registerFixed("cdu_activation_absolute_zero", 512.0F);
    /**
     * Filled by the static block below, which runs after the field initializers above it, so every
     * tier has an entry before the class finishes loading.
     */
    public static final Map<FreezeShellTier, DeferredHolder<SoundEvent, SoundEvent>> FREEZE_SHELL_DETONATIONS = new EnumMap<>(FreezeShellTier.class);
    /**
     * Null until the first freezeShellSoundType call, then reused for every later call.
     */
    private static SoundType freezeShellSoundType;

    static {
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            // Locale.ROOT keeps the lower-casing independent of the machine's default locale, so
            // the registry id never changes with it.
            String id = "freeze_shell_detonation_" + tier.name().toLowerCase(Locale.ROOT);
            FREEZE_SHELL_DETONATIONS.put(tier, register(id));
        }
    }

    private SporeCannonsSounds() {
    }

    private static DeferredHolder<SoundEvent, SoundEvent> register(String id) {
        // The lambda defers creating the event until the register fires; only the id string is
        // captured now.
        return REGISTER.register(id, () -> SoundEvent.createVariableRangeEvent(SporeCannons.id(id)));
    }

    private static DeferredHolder<SoundEvent, SoundEvent> registerFixed(String id, float range) {
        return REGISTER.register(id, () -> SoundEvent.createFixedRangeEvent(SporeCannons.id(id), range));
    }

    // Created on first use, once the sound events have been registered.
    public static SoundType freezeShellSoundType() {
        // The check makes later calls reuse one instance. It also delays the get() calls below
        // until the first use, when the holders are bound.
        if (freezeShellSoundType == null) {
            // Volume 1 and pitch 1. The break and place sounds are this mod's freeze-shell events,
            // while the step, hit and fall sounds are taken from vanilla metal.
            freezeShellSoundType = new SoundType(
                    1.0F,
                    1.0F,
                    FREEZE_SHELL_REMOVED.get(),
                    SoundType.METAL.getStepSound(),
                    FREEZE_SHELL_PLACE.get(),
                    SoundType.METAL.getHitSound(),
                    SoundType.METAL.getFallSound()
            );
        }
        return freezeShellSoundType;
    }
}
