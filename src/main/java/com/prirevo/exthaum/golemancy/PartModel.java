package com.prirevo.exthaum.golemancy;

import net.minecraft.resources.ResourceLocation;

/**
 * A body-part model reference: which OBJ asset and which texture the
 * renderer uses for a golem part, plus the {@link AttachPoint} the part
 * is attached to (ARMS / LEGS / BODY / HEAD).
 *
 * <p>Pure data.
 */
public final class PartModel {

	/**
	 * The body locations a part can be attached to.
	 */
	public enum AttachPoint { ARMS, LEGS, BODY, HEAD }

	/**
	 * Which side of the body a limb part belongs to; {@code MIDDLE} for parts
	 * that are not sided.
	 */
	public enum LimbSide { LEFT, RIGHT, MIDDLE }

	/**
	 * Fields are final and set only in the constructor, so each instance keeps the values it was
	 * built with.
	 */
	private final ResourceLocation objModel;
	private final ResourceLocation texture;
	private final AttachPoint attachPoint;

	public PartModel(ResourceLocation objModel, ResourceLocation texture, AttachPoint attachPoint) {
		this.objModel = objModel;
		this.texture = texture;
		this.attachPoint = attachPoint;
	}

	public ResourceLocation objModel() { return objModel; }
	public ResourceLocation texture() { return texture; }
	public AttachPoint attachPoint() { return attachPoint; }

	/**
	 * Shorthand for an OBJ model location under {@code models/obj/}.
	 */
	public static ResourceLocation obj(String file) {
		// For example obj("golem_head.obj") gives exthaum:models/obj/golem_head.obj; the file name
		// is appended as given, extension included.
		return new ResourceLocation("exthaum", "models/obj/" + file);
	}

	/**
	 * Shorthand for a golem texture location under {@code textures/entity/golems/}.
	 */
	public static ResourceLocation tex(String file) {
		// For example tex("wood.png") gives exthaum:textures/entity/golems/wood.png.
		return new ResourceLocation("exthaum", "textures/entity/golems/" + file);
	}

	@Override
	public String toString() {
		// The texture is left out, so two parts that differ only in texture print the same.
		return "PartModel[" + objModel + " @" + attachPoint + "]";
	}
}
