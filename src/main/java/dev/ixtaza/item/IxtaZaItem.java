/*
 * An item type that inherits all of its behaviour from TransmutationTablet, unchanged.
 */
package dev.ixtaza.item;

import moze_intel.projecte.gameObjs.items.TransmutationTablet;

import net.minecraft.world.item.Item;

public final class IxtaZaItem extends TransmutationTablet {
    public IxtaZaItem(Item.Properties properties) {
        super(properties);
    }
}
