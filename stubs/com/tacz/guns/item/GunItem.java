// Stand-in for the TACZ gun mod (not served here): the one gun item; the gun id is in its NBT.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.world.item.Item;

public class GunItem extends Item implements IGun {
}
