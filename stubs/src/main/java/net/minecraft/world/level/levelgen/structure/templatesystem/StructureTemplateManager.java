// Stand-in for Minecraft's StructureTemplateManager: plain replacement, see README.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/**
 * Structure templates by id, read from data/&lt;ns&gt;/structure/&lt;path&gt;.nbt on the class
 * path (gzip, named root compound); a missing file gives an empty template from getOrCreate.
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new HashMap<>();

    public StructureTemplate getOrCreate(ResourceLocation id) {
        Optional<StructureTemplate> template = get(id);
        if (template.isPresent()) {
            return template.get();
        }
        StructureTemplate created = new StructureTemplate();
        structureRepository.put(id, Optional.of(created));
        return created;
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, this::tryLoad);
    }

    private Optional<StructureTemplate> tryLoad(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return Optional.empty();
            }
            DataInputStream data = new DataInputStream(new GZIPInputStream(in));
            byte type = data.readByte();
            data.readUTF();
            // The file's root carries a name; the stand-in reader takes the unnamed form.
            CompoundTag tag = NbtIo.read(new DataInputStream(new SequenceInputStream(new ByteArrayInputStream(new byte[]{type}), data)));
            StructureTemplate template = new StructureTemplate();
            template.load(tag);
            return Optional.of(template);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read structure " + path, e);
        }
    }
}
