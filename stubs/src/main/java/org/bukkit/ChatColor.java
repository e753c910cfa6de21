// Stand-in for Bukkit's ChatColor: the colours the parts use, written as the section sign and a code.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), WHITE('f'), BLUE('9'), GREEN('a'), RED('c'), DARK_PURPLE('5'), BOLD('l'), AQUA('b');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    // Turns altColorChar followed by a colour code into the section sign and that code.
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
