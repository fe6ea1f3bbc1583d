// Stand-in for Forge 47 net.minecraftforge.event.entity.living.LivingExperienceDropEvent (the game cannot be had here).
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private int droppedExperience;

    /**
     * Keeps neither attackingPlayer nor the original amount, unlike Forge's getAttackingPlayer and
     * getOriginalExperience.
     */
    public LivingExperienceDropEvent(LivingEntity entity, @Nullable Player attackingPlayer, int originalExperience) {
        super(entity);
        this.droppedExperience = originalExperience;
    }

    public int getDroppedExperience() { return droppedExperience; }

    public void setDroppedExperience(int experience) { droppedExperience = experience; }
}
