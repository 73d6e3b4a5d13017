// Stand-in for NeoForge's NeoForge class: plain replacement, see README.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game bus: ticks, damage, death, healing, login. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
