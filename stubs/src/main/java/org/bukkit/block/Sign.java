// Stand-in for Bukkit's Sign: a copy of a sign block's four lines; update() writes them back.
package org.bukkit.block;

import org.bukkit.Bukkit;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String[] getLines() {
        return lines;
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean update() {
        System.arraycopy(lines, 0, block.lines, 0, lines.length);
        Bukkit.getServer().print("sign " + block + " reads: " + String.join(" | ", lines));
        return true;
    }
}
