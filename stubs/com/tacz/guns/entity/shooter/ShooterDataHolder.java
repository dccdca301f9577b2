// Stand-in for the TACZ gun mod (not served here): an operator's aiming state.
package com.tacz.guns.entity.shooter;

public class ShooterDataHolder {
    public float aimingProgress;
    public boolean isAiming;
}
