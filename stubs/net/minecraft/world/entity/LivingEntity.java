// Stand-in for Minecraft (not served here). As TACZ's mixins do, every living entity is a gun operator.
package net.minecraft.world.entity;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity implements IGunOperator {
    public ItemStack mainHand = ItemStack.f_41583_;
    public final ReloadState reloadState = new ReloadState();
    private final ShooterDataHolder dataHolder = new ShooterDataHolder();

    public LivingEntity(UUID uuid) {
        super(uuid);
    }

    /**
     * Returns a plain field, unlike Minecraft, which reads the main-hand equipment slot.
     */
    public ItemStack m_21205_() {
        return mainHand;
    }

    @Override
    public void aim(boolean isAim) {
        getDataHolder().isAiming = isAim;
    }

    @Override
    public ShooterDataHolder getDataHolder() {
        return dataHolder;
    }

    @Override
    public ReloadState getSynReloadState() {
        return reloadState;
    }
}
