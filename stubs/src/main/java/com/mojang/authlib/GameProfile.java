// Stand-in for authlib's GameProfile: plain replacement, see README.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/** A player's account identity: UUID and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    /**
     * Only the id and name are kept here, unlike authlib's GameProfile, which also carries a
     * property map.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GameProfile profile && id.equals(profile.id) && Objects.equals(name, profile.name);
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "GameProfile[id=" + id + ", name=" + name + "]";
    }
}
