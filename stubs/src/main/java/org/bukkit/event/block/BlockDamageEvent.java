// Stand-in for Bukkit's BlockDamageEvent: a player starts breaking a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockDamageEvent extends BlockEvent {
    public BlockDamageEvent(Block block, Player player) {
        super(block, player);
    }
}
