/*
 * Draws an active projector's field each frame. `render` uses the client quality and
 * photosensitive settings, the camera distance and a shared per-frame counter to decide how much
 * to draw. It then moves the origin to the field center and calls the geometry helpers. Textured
 * shells and the beam go to a translucent entity buffer through `surfaceQuad`, while pulse
 * outlines and snowflakes go to the lines buffer through `line`. All animation derives from game
 * time plus partial tick, and `Random` instances reseeded from the block position on every call
 * keep per-block layouts identical between frames.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.ClientConfig;
import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.munition.ContainmentFieldMode;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlock;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Client representation of an active Cryogenic Containment Projector. The field
 * is a layered, animated translucent shell with a distance cutoff and a
 * per-frame budget for the detailed glowing-snow pass.
 */
public final class ContainmentProjectorRenderer implements BlockEntityRenderer<CryogenicContainmentProjectorBlockEntity> {
    /**
     * Identifier of the frame whose detail count is held in `detailedFields`, shared by every
     * renderer instance; starting at `Long.MIN_VALUE` makes the first render call reset the count.
     */
    private static long budgetFrame = Long.MIN_VALUE;
    /**
     * Number of fields granted the detailed pass so far in the frame named by `budgetFrame`;
     * `render` compares it against the per-quality budget.
     */
    private static int detailedFields;

    /**
     * Tiling texture used by the sphere and wall shells and by the beam, all drawn through the
     * translucent entity render type.
     */
    private static final ResourceLocation FIELD_TEXTURE =
            SporeCannons.id("textures/misc/containment_field.png");

    public ContainmentProjectorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(CryogenicContainmentProjectorBlockEntity projector, float partialTick,
                       PoseStack poses, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Nothing is drawn unless the block state's ACTIVE property is true.
        if (!projector.getBlockState().getValue(CryogenicContainmentProjectorBlock.ACTIVE)) return;

        ClientConfig.ContainmentFieldEffects quality = ClientConfig.CONTAINMENT_FIELD_EFFECTS.get();
        // The level is needed below for game time, so a missing level skips rendering like the OFF
        // setting does.
        if (quality == ClientConfig.ContainmentFieldEffects.OFF
                || projector.getLevel() == null) return;

        var camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3 cameraPosition = camera.getPosition();
        // Measured from 0.7 above the block's base, the same point the pose is translated to
        // later, so the cutoff and the drawn field share one center.
        Vec3 field = Vec3.atCenterOf(projector.getBlockPos()).add(0.0, 0.2, 0.0);
        double distanceSquared = cameraPosition.distanceToSqr(field);
        // Cutoff radius in blocks: LOW 72, NORMAL 112, any other quality 144. It is compared
        // squared to avoid a square root for culled fields.
        double maximumRange = quality == ClientConfig.ContainmentFieldEffects.LOW
                ? 72.0
                : quality == ClientConfig.ContainmentFieldEffects.NORMAL ? 112.0 : 144.0;
        if (distanceSquared > maximumRange * maximumRange) return;

        long time = projector.getLevel().getGameTime();
        // Combines game time and partial tick into one value that is the same for every projector
        // drawn in a frame; for example, tick 100 at partial 0.5 gives 102400 + 512 = 102912.
        long frame = time * 1024L + (long) (partialTick * 1024.0F);
        // The first projector rendered in a new frame resets the shared counter, so the detail
        // budget applies per frame and not per block.
        if (frame != budgetFrame) {
            budgetFrame = frame;
            detailedFields = 0;
        }
        int detailBudget = quality == ClientConfig.ContainmentFieldEffects.LOW
                ? 4
                : quality == ClientConfig.ContainmentFieldEffects.NORMAL ? 8 : 12;
        double distance = Math.sqrt(distanceSquared);
        // Radial fields use the current radius; wall fields use the larger of half-width and
        // half-height, so the fade distance scales with the visible size.
        double fieldExtent = projector.fieldMode() == ContainmentFieldMode.RADIAL
                ? projector.currentFieldRadius()
                : Math.max(projector.wallHalfWidth(), projector.wallHeight() / 2.0);
        // Detail is full within 8 blocks beyond the field's extent and gone 32 blocks beyond it.
        // For extent 10, start is 18 and end is 42, so a camera at 30 blocks gives (42 - 30) / 24
        // = 0.5.
        double detailFadeStart = fieldExtent + 8.0;
        double detailFadeEnd = fieldExtent + 32.0;
        float detailFade = (float) Mth.clamp(
                (detailFadeEnd - distance) / (detailFadeEnd - detailFadeStart), 0.0, 1.0);
        // Short-circuit order matters: the counter only increments for fields inside the fade
        // range, so distant fields do not consume the budget. Once it is exceeded, later fields
        // this frame draw simplified.
        boolean detailed = detailFade > 0.001F && detailedFields++ < detailBudget;
        if (!detailed) detailFade = 0.0F;

        boolean photosensitive = ClientConfig.PHOTOSENSITIVE_MODE.get();
        // Pulse period in ticks: 180 in photosensitive mode, 90 on HIGH, 110 otherwise. The pulse
        // lasts 10 or 20 ticks of that period.
        int period = photosensitive ? 180 : quality == ClientConfig.ContainmentFieldEffects.HIGH ? 90 : 110;
        int duration = photosensitive ? 10 : 20;
        // floorMod keeps the per-block offset in [0, period) even for negative hash codes,
        // staggering pulses between neighbouring projectors.
        int offset = Math.floorMod(projector.getBlockPos().hashCode(), period);
        float pulseAge = Math.floorMod((int) time + offset, period) + partialTick;
        // During the first `duration` ticks of each period the pulse rises from 0 to 1 and back as
        // half a sine wave; for example, age 10 of 20 gives sin(PI/2) = 1. The rest of the period
        // it is 0.
        float pulse = pulseAge < duration ? Mth.sin(pulseAge / duration * Mth.PI) : 0.0F;
        // Slow oscillation in [0, 1]. The modulo keeps the float sine argument small as game time
        // grows, and the block offset shifts the phase.
        float breathing = 0.5F + 0.5F * Mth.sin((float) ((time + (double) partialTick) * 0.035 % Mth.TWO_PI) + offset);

        poses.pushPose();
        // Moves the origin to the block's horizontal center, 0.7 above its base; every helper
        // below builds geometry around this point.
        poses.translate(0.5, 0.7, 0.5);

        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        // Line brightness follows the pulse, dimmest in photosensitive mode and brighter for
        // detailed fields.
        float alpha = pulse * (photosensitive ? 0.10F : detailed ? 0.30F : 0.19F);
        // Outlines are drawn only while a pulse is active. Radial fields always get the ring, but
        // wall fields get their outline only in photosensitive mode.
        if (pulse > 0.001F) {
            if (projector.fieldMode() == ContainmentFieldMode.RADIAL) {
                renderRadialPulse(poses, lines, projector.currentFieldRadius(),
                        detailed ? segmentCount(quality) : 12, alpha);
            } else if (photosensitive) renderWallPulse(poses, lines, projector, detailed, alpha);
        }

        if (detailed && !photosensitive) {
            renderAmbientSnow(poses, lines, projector, time, partialTick,
                    quality == ClientConfig.ContainmentFieldEffects.HIGH
                            ? 22
                            : quality == ClientConfig.ContainmentFieldEffects.NORMAL ? 14 : 8);
        }

        // Photosensitive mode draws no textured shell or beam, leaving only the pulse outlines
        // above.
        if (!photosensitive) {
            VertexConsumer surface = buffers.getBuffer(RenderType.entityTranslucent(FIELD_TEXTURE));
            // A second shell layer appears only for detailed fields above LOW quality, and its
            // alpha is further scaled by `detailFade`.
            int layers = detailed && quality != ClientConfig.ContainmentFieldEffects.LOW ? 2 : 1;
            int horizontalSegments = quality == ClientConfig.ContainmentFieldEffects.HIGH
                    ? 16
                    : quality == ClientConfig.ContainmentFieldEffects.NORMAL ? 14 : 10;
            // Ranges from 0.50 at rest to 1.01 at the peak of both breathing and pulse.
            float fieldStrength = 0.50F + breathing * 0.06F + pulse * 0.45F;
            if (projector.fieldMode() == ContainmentFieldMode.RADIAL) {
                // On HIGH this is 16 longitude by 8 latitude segments, so 128 quads per layer,
                // each emitted with both windings.
                renderSphereLayers(poses, surface, projector.currentFieldRadius(), layers,
                        horizontalSegments, Math.max(4, horizontalSegments / 2),
                        fieldStrength, time + (double) partialTick, detailFade);
            } else {
                // Walls use half the horizontal segment count across (at least 4) and a quarter of
                // it vertically (at least 3); on HIGH that is an 8 by 4 grid.
                renderWallLayers(poses, surface, projector, layers, Math.max(4, horizontalSegments / 2),
                        Math.max(3, horizontalSegments / 4), fieldStrength, time + (double) partialTick, detailFade);
            }
            renderEnergyBeam(poses, surface, projector, time + (double) partialTick,
                    detailed ? 0.48F : 0.34F, pulse);
        }

        poses.popPose();
    }

    /**
     * Number of ring subdivisions for the detailed radial pulse; only every other one is drawn,
     * giving half as many dashes.
     */
    private static int segmentCount(ClientConfig.ContainmentFieldEffects quality) {
        return quality == ClientConfig.ContainmentFieldEffects.HIGH
                ? 32
                : quality == ClientConfig.ContainmentFieldEffects.NORMAL ? 24 : 16;
    }

    /**
     * Builds a full latitude–longitude sphere centered on the translated origin, one pass per
     * layer, with texture coordinates scrolling over time.
     */
    private static void renderSphereLayers(PoseStack poses, VertexConsumer consumer, double radius,
                                           int layers, int longitudeSegments, int latitudeSegments,
                                           float strength, double time, float detailFade) {
        // Sets the texture to repeat about once per 20 blocks of circumference, at least 3 times.
        // Radius 5 gives 1.57, so 3; radius 20 gives about 6.28.
        double circumferenceRepeats = Math.max(3.0,
                radius * 2.0 * Mth.PI / 20.0);
        double verticalRepeats = Math.max(2.0, radius * Math.PI / 20.0);
        for (int layer = 0; layer < layers; layer++) {
            // The second layer sits 0.075 outside the first, scrolls the other way in u, and is
            // much fainter, giving a layered shimmer.
            double layerOffset = layer == 0 ? 0.0 : 0.075;
            double shellRadius = radius + layerOffset;
            float layerAlpha = strength * (layer == 0 ? 0.24F : 0.10F * detailFade);
            float direction = (layer & 1) == 0 ? 1.0F : -1.0F;
            float uOffset = layer * 0.19F + direction * (float) (time * 0.0024);
            float vOffset = layer * 0.11F + (float) (time * (0.0008 + layer * 0.00025));
            for (int lat = 0; lat < latitudeSegments; lat++) {
                double v0 = lat / (double) latitudeSegments;
                double v1 = (lat + 1) / (double) latitudeSegments;
                // Latitude runs from -PI/2 to PI/2, covering the sphere pole to pole, so its lower
                // half extends below the origin.
                double phi0 = -Math.PI / 2.0 + Math.PI * v0;
                double phi1 = -Math.PI / 2.0 + Math.PI * v1;
                for (int lon = 0; lon < longitudeSegments; lon++) {
                    double u0 = lon / (double) longitudeSegments;
                    double u1 = (lon + 1) / (double) longitudeSegments;
                    double theta0 = Mth.TWO_PI * u0;
                    double theta1 = Mth.TWO_PI * u1;
                    surfaceQuad(poses, consumer,
                            spherePoint(shellRadius, phi0, theta0),
                            spherePoint(shellRadius, phi0, theta1),
                            spherePoint(shellRadius, phi1, theta1),
                            spherePoint(shellRadius, phi1, theta0),
                            (float) (u0 * circumferenceRepeats) + uOffset,
                            (float) (v0 * verticalRepeats) + vOffset,
                            (float) (u1 * circumferenceRepeats) + uOffset,
                            (float) (v1 * verticalRepeats) + vOffset,
                            layerAlpha);
                }
            }
        }
    }

    /**
     * Latitude is measured from the equator, so y is sin(latitude) * radius and the horizontal
     * circle shrinks by cos(latitude).
     */
    private static Vec3 spherePoint(double radius, double latitude, double longitude) {
        double horizontal = Math.cos(latitude) * radius;
        return new Vec3(Math.cos(longitude) * horizontal,
                Math.sin(latitude) * radius,
                Math.sin(longitude) * horizontal);
    }

    /**
     * Builds a flat rectangular sheet through the origin, oriented by the facing axis, as a grid
     * of quads per layer.
     */
    private static void renderWallLayers(PoseStack poses, VertexConsumer consumer,
                                         CryogenicContainmentProjectorBlockEntity projector,
                                         int layers, int widthSegments, int heightSegments,
                                         float strength, double time, float detailFade) {
        // The half-width is widened by half a block, and the sheet is centered vertically on the
        // origin.
        double halfWidth = projector.wallHalfWidth() + 0.5;
        double halfHeight = projector.wallHeight() / 2.0;
        boolean normalZ = projector.fieldFacing().getAxis() == Direction.Axis.Z;
        for (int layer = 0; layer < layers; layer++) {
            double depth = layer == 0 ? 0.0 : 0.075;
            float layerAlpha = strength * (layer == 0 ? 0.25F : 0.10F * detailFade);
            float direction = (layer & 1) == 0 ? 1.0F : -1.0F;
            float uOffset = layer * 0.23F + direction * (float) (time * 0.0030);
            float vOffset = layer * 0.13F + (float) (time * (0.0010 + layer * 0.00030));
            for (int x = 0; x < widthSegments; x++) {
                double lateral0 = Mth.lerp(x / (double) widthSegments, -halfWidth, halfWidth);
                double lateral1 = Mth.lerp((x + 1) / (double) widthSegments, -halfWidth, halfWidth);
                for (int y = 0; y < heightSegments; y++) {
                    double vertical0 = Mth.lerp(y / (double) heightSegments, -halfHeight, halfHeight);
                    double vertical1 = Mth.lerp((y + 1) / (double) heightSegments, -halfHeight, halfHeight);
                    surfaceQuad(poses, consumer,
                            wallPoint(normalZ, lateral0, vertical0, depth),
                            wallPoint(normalZ, lateral1, vertical0, depth),
                            wallPoint(normalZ, lateral1, vertical1, depth),
                            wallPoint(normalZ, lateral0, vertical1, depth),
                            (float) ((lateral0 + halfWidth) / 12.0) + uOffset,
                            (float) ((vertical0 + halfHeight) / 12.0) + vOffset,
                            (float) ((lateral1 + halfWidth) / 12.0) + uOffset,
                            (float) ((vertical1 + halfHeight) / 12.0) + vOffset,
                            layerAlpha);
                }
            }
        }
    }

    /**
     * Each vertex takes a normal pointing away from the origin. A point within 0.001 of it gets
     * straight up instead, because normalizing a near-zero vector is unstable. Light is full
     * bright, so the field ignores world lighting.
     */
    private static void surfaceVertex(PoseStack poses, VertexConsumer consumer, Vec3 point,
                                      float u, float v, float alpha) {
        Vec3 normal = point.lengthSqr() < 1.0E-6 ? new Vec3(0.0, 1.0, 0.0) : point.normalize();
        consumer.addVertex(poses.last().pose(), (float) point.x, (float) point.y, (float) point.z)
                .setColor(0.78F, 0.96F, 1.0F, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(poses.last(), (float) normal.x, (float) normal.y, (float) normal.z);
    }

    /**
     * Emits eight vertices per call, so the consumer must take quads. Corners a to d map to (u0,
     * v0), (u1, v0), (u1, v1) and (u0, v1).
     */
    private static void surfaceQuad(PoseStack poses, VertexConsumer consumer,
                                    Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                                    float u0, float v0, float u1, float v1, float alpha) {
        surfaceVertex(poses, consumer, a, u0, v0, alpha);
        surfaceVertex(poses, consumer, b, u1, v0, alpha);
        surfaceVertex(poses, consumer, c, u1, v1, alpha);
        surfaceVertex(poses, consumer, d, u0, v1, alpha);
        // Reverse winding so the surface is visible from both sides.
        surfaceVertex(poses, consumer, d, u0, v1, alpha);
        surfaceVertex(poses, consumer, c, u1, v1, alpha);
        surfaceVertex(poses, consumer, b, u1, v0, alpha);
        surfaceVertex(poses, consumer, a, u0, v0, alpha);
    }

    /**
     * Draws a vertical beam from just below the origin up to a height tied to the field size, as
     * two crossed planes plus a wider, fainter halo plane.
     */
    private static void renderEnergyBeam(PoseStack poses, VertexConsumer consumer,
                                         CryogenicContainmentProjectorBlockEntity projector,
                                         double time, float alpha, float pulse) {
        // For a radial field of radius 10 the beam reaches 8.2. It never goes below 2.5, so small
        // fields still show a visible beam.
        double top = projector.fieldMode() == ContainmentFieldMode.RADIAL
                ? Math.max(2.5, projector.currentFieldRadius() * 0.82)
                : Math.max(2.5, projector.wallHeight() * 0.45);
        double bottom = -0.18;
        // Sway is derived from render time alone.
        double sway = Mth.sin((float) (time * 0.075 % Mth.TWO_PI)) * 0.025;
        double width = 0.115 + pulse * 0.055;
        float beamAlpha = alpha + pulse * 0.18F;

        // Sway is added at one end and subtracted at the other, so the beam tilts about its middle
        // rather than sliding sideways.
        surfaceQuad(poses, consumer,
                new Vec3(-width + sway, bottom, 0.0), new Vec3(width + sway, bottom, 0.0),
                new Vec3(width - sway, top, 0.0), new Vec3(-width - sway, top, 0.0),
                0.0F, 0.0F, 1.0F, (float) (top * 0.75), beamAlpha);
        // The second plane lies along Z, crossing the first at right angles, so the beam looks
        // solid from any horizontal angle.
        surfaceQuad(poses, consumer,
                new Vec3(0.0, bottom, -width - sway), new Vec3(0.0, bottom, width - sway),
                new Vec3(0.0, top, width + sway), new Vec3(0.0, top, -width + sway),
                0.0F, 0.0F, 1.0F, (float) (top * 0.75), beamAlpha * 0.88F);

        // The halo is 2.6 times the beam's half-width and is offset 0.015 in z so it does not
        // fight with the XY beam plane for depth.
        double halo = width * 2.6;
        float haloAlpha = beamAlpha * 0.24F;
        surfaceQuad(poses, consumer,
                new Vec3(-halo, bottom, 0.015), new Vec3(halo, bottom, 0.015),
                new Vec3(halo, top, 0.015), new Vec3(-halo, top, 0.015),
                0.0F, 0.0F, 1.0F, (float) (top * 0.5), haloAlpha);
    }

    /**
     * Draws a dashed ring in the horizontal plane at the origin by drawing only even-numbered
     * segments; 12 segments give 6 dashes of 30 degrees each.
     */
    private static void renderRadialPulse(PoseStack poses, VertexConsumer lines,
                                          double radius, int segments, float alpha) {
        for (int i = 0; i < segments; i += 2) {
            double a = Mth.TWO_PI * i / segments;
            double b = Mth.TWO_PI * (i + 1) / segments;
            line(poses, lines, Math.cos(a) * radius, 0.0, Math.sin(a) * radius,
                    Math.cos(b) * radius, 0.0, Math.sin(b) * radius, alpha * 0.78F);
        }
    }

    /**
     * Outlines the wall's rectangle. Detailed fields draw it on both the front and back depth
     * faces, simplified ones once at the middle.
     */
    private static void renderWallPulse(PoseStack poses, VertexConsumer lines,
                                        CryogenicContainmentProjectorBlockEntity projector,
                                        boolean detailed, float alpha) {
        double halfWidth = projector.wallHalfWidth() + 0.5;
        double halfDepth = projector.wallDepth() / 2.0;
        double halfHeight = projector.wallHeight() / 2.0;
        boolean normalZ = projector.fieldFacing().getAxis() == Direction.Axis.Z;
        double[] depths = detailed ? new double[]{-halfDepth, halfDepth} : new double[]{0.0};
        for (double depth : depths) {
            Vec3 a = wallPoint(normalZ, -halfWidth, -halfHeight, depth);
            Vec3 b = wallPoint(normalZ, halfWidth, -halfHeight, depth);
            Vec3 c = wallPoint(normalZ, halfWidth, halfHeight, depth);
            Vec3 d = wallPoint(normalZ, -halfWidth, halfHeight, depth);
            line(poses, lines, a, b, alpha * 0.75F);
            line(poses, lines, b, c, alpha);
            line(poses, lines, c, d, alpha);
            line(poses, lines, d, a, alpha);
        }
        if (detailed) {
            // Adds five vertical lines at 0, ±1/3 and ±2/3 of the half-width, drawn at 45% of the
            // outline alpha.
            for (int i = -2; i <= 2; i++) {
                double lateral = halfWidth * i / 3.0;
                Vec3 bottom = wallPoint(normalZ, lateral, -halfHeight, 0.0);
                Vec3 top = wallPoint(normalZ, lateral, halfHeight, 0.0);
                line(poses, lines, bottom, top, alpha * 0.45F);
            }
        }
    }

    /**
     * Places `count` tiles on the upper hemisphere along a golden-angle spiral, so successive
     * tiles spread evenly instead of lining up.
     */
    private static void renderRadialTiles(PoseStack poses, VertexConsumer quads,
                                          double radius, int count, float alpha) {
        double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < count; i++) {
            // The fraction stays strictly between 0 and 1, so `horizontal` stays positive and the
            // tangent below never becomes a zero vector.
            double heightFraction = (i + 0.65) / (count + 0.8);
            double y = heightFraction * radius;
            double horizontal = Math.sqrt(Math.max(0.0, radius * radius - y * y));
            double angle = i * goldenAngle;
            Vec3 normal = new Vec3(Math.cos(angle) * horizontal, y, Math.sin(angle) * horizontal)
                    .normalize();
            Vec3 center = normal.scale(radius);
            // The tangent is horizontal and perpendicular to the normal, and the bitangent
            // completes the frame, so each tile lies flat on the sphere.
            Vec3 tangent = new Vec3(-normal.z, 0.0, normal.x).normalize();
            Vec3 bitangent = normal.cross(tangent).normalize();
            // Sizes and brightness cycle with i % 4 and i % 3, varying neighbouring tiles without
            // randomness.
            double width = 0.45 + (i % 4) * 0.18;
            double height = 0.18 + (i % 3) * 0.12;
            tile(poses, quads, center, tangent.scale(width), bitangent.scale(height),
                    alpha * (0.62F + (i % 3) * 0.16F));
        }
    }

    private static void renderWallTiles(PoseStack poses, VertexConsumer quads,
                                        CryogenicContainmentProjectorBlockEntity projector,
                                        int count, float alpha) {
        // The random stream is seeded from the block position mixed with a fixed constant, so the
        // layout is identical every frame and differs from the snow's stream. Changing the order
        // of draws would rearrange every tile.
        Random random = new Random(projector.getBlockPos().asLong() ^ 0x57484954454f5554L);
        double halfWidth = projector.wallHalfWidth() + 0.5;
        double halfHeight = projector.wallHeight() / 2.0;
        double depth = projector.wallDepth() / 2.0;
        boolean normalZ = projector.fieldFacing().getAxis() == Direction.Axis.Z;
        Vec3 lateralAxis = normalZ ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 0.0, 1.0);
        Vec3 verticalAxis = new Vec3(0.0, 1.0, 0.0);
        for (int i = 0; i < count; i++) {
            double lateral = (random.nextDouble() * 2.0 - 1.0) * halfWidth;
            double vertical = (random.nextDouble() * 2.0 - 1.0) * halfHeight;
            // Tiles alternate between the back and front depth faces by index parity.
            double face = (i & 1) == 0 ? -depth : depth;
            Vec3 center = wallPoint(normalZ, lateral, vertical, face);
            double width = 0.35 + random.nextDouble() * 0.65;
            double height = 0.18 + random.nextDouble() * 0.55;
            tile(poses, quads, center, lateralAxis.scale(width), verticalAxis.scale(height),
                    alpha * (0.55F + random.nextFloat() * 0.40F));
        }
    }

    /**
     * Draws seven small sprites stacked from y 1.1 at 0.52 spacing, each bobbing and drifting with
     * time, fading 7% per step upward.
     */
    private static void renderEmitterColumn(PoseStack poses, VertexConsumer quads,
                                            double time, float alpha) {
        for (int i = 0; i < 7; i++) {
            double y = 1.1 + i * 0.52 + Math.sin(time * 0.08 + i) * 0.12;
            double drift = Math.sin(time * 0.045 + i * 2.1) * 0.16;
            Vec3 center = new Vec3(drift, y, -drift * 0.6);
            double size = 0.055 + (i % 3) * 0.025;
            // Each sprite is two perpendicular quads sharing a center, so it stays visible from
            // any horizontal angle.
            tile(poses, quads, center, new Vec3(size, 0.0, 0.0), new Vec3(0.0, size, 0.0),
                    alpha * (1.0F - i * 0.07F));
            tile(poses, quads, center, new Vec3(0.0, 0.0, size), new Vec3(0.0, size, 0.0),
                    alpha * (1.0F - i * 0.07F));
        }
    }

    /**
     * When the wall's normal is on the Z axis, lateral runs along X and depth along Z; otherwise
     * the two are swapped.
     */
    private static Vec3 wallPoint(boolean normalZ, double lateral, double vertical, double depth) {
        return normalZ ? new Vec3(lateral, vertical, depth) : new Vec3(depth, vertical, lateral);
    }

    private static void renderAmbientSnow(PoseStack poses, VertexConsumer lines,
                                          CryogenicContainmentProjectorBlockEntity projector,
                                          long time, float partialTick, int count) {
        // Seeding from the block position on every call gives each flake the same speed, offset,
        // height and size every frame; only time moves them. Each nextDouble call consumes one
        // value, so adding or reordering a call changes every later flake.
        Random random = new Random(projector.getBlockPos().asLong());
        double extent = projector.fieldMode() == ContainmentFieldMode.WALL
                ? projector.wallHalfWidth()
                : projector.currentFieldRadius();
        for (int i = 0; i < count; i++) {
            // The phase advances at between 0.012 and 0.020 radians per tick, plus a random
            // starting angle.
            double phase = (time + (double) partialTick) * (0.012 + random.nextDouble() * 0.008)
                    + random.nextDouble() * Mth.TWO_PI;
            // Flakes sit between 1 below and 4 above the origin and bob by 0.35 with the phase.
            double y = -1.0 + random.nextDouble() * 5.0 + Math.sin(phase) * 0.35;
            double x;
            double z;
            if (projector.fieldMode() == ContainmentFieldMode.RADIAL) {
                // Radial flakes orbit at 65% to 97% of the radius, moving around the ring as the
                // phase advances.
                double r = extent * (0.65 + random.nextDouble() * 0.32);
                x = Math.cos(phase) * r;
                z = Math.sin(phase) * r;
            } else {
                // Wall flakes have fixed lateral and depth positions within the wall's slab, and
                // only their height bobs.
                double lateral = (random.nextDouble() * 2.0 - 1.0) * extent;
                double depth = (random.nextDouble() - 0.5) * projector.wallDepth();
                boolean normalZ = projector.fieldFacing().getAxis() == Direction.Axis.Z;
                x = normalZ ? lateral : depth;
                z = normalZ ? depth : lateral;
            }
            double size = 0.09 + random.nextDouble() * 0.08;
            snowflake(poses, lines, new Vec3(x, y, z), size, 0.30F);
        }
    }

    /**
     * Draws a six-armed star as four line segments in the XY plane; the diagonals are 0.72 of the
     * arm length.
     */
    private static void snowflake(PoseStack poses, VertexConsumer lines, Vec3 center,
                                  double size, float alpha) {
        line(poses, lines, center.add(-size, 0.0, 0.0), center.add(size, 0.0, 0.0), alpha);
        line(poses, lines, center.add(0.0, -size, 0.0), center.add(0.0, size, 0.0), alpha);
        double diagonal = size * 0.72;
        line(poses, lines, center.add(-diagonal, -diagonal, 0.0),
                center.add(diagonal, diagonal, 0.0), alpha * 0.85F);
        line(poses, lines, center.add(-diagonal, diagonal, 0.0),
                center.add(diagonal, -diagonal, 0.0), alpha * 0.85F);
    }

    /**
     * The half-width and half-height vectors give half-extents, so the tile spans twice each
     * vector, with corners in order a, b, c, d.
     */
    private static void tile(PoseStack poses, VertexConsumer consumer, Vec3 center,
                             Vec3 halfWidth, Vec3 halfHeight, float alpha) {
        Vec3 a = center.subtract(halfWidth).subtract(halfHeight);
        Vec3 b = center.add(halfWidth).subtract(halfHeight);
        Vec3 c = center.add(halfWidth).add(halfHeight);
        Vec3 d = center.subtract(halfWidth).add(halfHeight);
        quadVertex(poses, consumer, a, alpha);
        quadVertex(poses, consumer, b, alpha);
        quadVertex(poses, consumer, c, alpha);
        quadVertex(poses, consumer, d, alpha);
    }

    /**
     * Sets only position and color, unlike `surfaceVertex`.
     */
    private static void quadVertex(PoseStack poses, VertexConsumer consumer, Vec3 point, float alpha) {
        consumer.addVertex(poses.last().pose(), (float) point.x, (float) point.y, (float) point.z)
                .setColor(0.48F, 0.88F, 0.95F, alpha);
    }

    private static void line(PoseStack poses, VertexConsumer consumer, Vec3 from, Vec3 to, float alpha) {
        line(poses, consumer, from.x, from.y, from.z, to.x, to.y, to.z, alpha);
    }

    /**
     * The normal carries the segment's unit direction. A zero-length segment keeps a zero vector
     * rather than dividing by zero. Color shifts from a darker start to a lighter end along each
     * segment.
     */
    private static void line(PoseStack poses, VertexConsumer consumer,
                             double ax, double ay, double az,
                             double bx, double by, double bz, float alpha) {
        float nx = (float) (bx - ax);
        float ny = (float) (by - ay);
        float nz = (float) (bz - az);
        float length = Mth.sqrt(nx * nx + ny * ny + nz * nz);
        if (length > 0.0F) {
            nx /= length;
            ny /= length;
            nz /= length;
        }
        consumer.addVertex(poses.last().pose(), (float) ax, (float) ay, (float) az)
                .setColor(0.28F, 0.72F, 0.82F, alpha)
                .setNormal(poses.last(), nx, ny, nz);
        consumer.addVertex(poses.last().pose(), (float) bx, (float) by, (float) bz)
                .setColor(0.66F, 0.90F, 0.94F, alpha)
                .setNormal(poses.last(), nx, ny, nz);
    }

    /**
     * Exceeds the largest in-render cutoff of 144, so that quality-based cutoff, not this limit,
     * decides when distant fields vanish.
     */
    public int getViewDistance() {
        return 160;
    }

    /**
     * Returning true keeps the field drawing when the projector block itself is off screen, since
     * its shell and beam reach far beyond the block.
     */
    @Override
    public boolean shouldRenderOffScreen(CryogenicContainmentProjectorBlockEntity projector) {
        return true;
    }
}
