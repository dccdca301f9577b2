// Stand-in for the TACZ gun mod (not served here): a living entity that handles guns.
package com.tacz.guns.api.entity;

import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.world.entity.LivingEntity;

public interface IGunOperator {
    static IGunOperator fromLivingEntity(LivingEntity entity) {
        return entity;
    }

    void aim(boolean isAim);

    ShooterDataHolder getDataHolder();

    ReloadState getSynReloadState();
}
