// Stand-in for Create 6 com.simibubi.create.foundation.utility.CreateCodecs (the mod cannot be had here).
package com.simibubi.create.foundation.utility;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.items.ItemStackHandler;

public final class CreateCodecs {
    public static final Codec<ItemStackHandler> ITEM_STACK_HANDLER = CompoundTag.f_128325_.xmap(tag -> {
        ItemStackHandler handler = new ItemStackHandler();
        handler.deserializeNBT(tag);
        return handler;
    }, ItemStackHandler::serializeNBT);

    private CreateCodecs() {
    }
}
