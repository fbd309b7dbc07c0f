// Stand-in for the game bot's Module interface (no registry serves the bot).
package com.github.manolo8.garvibex.core.itf;

public interface Module extends Installable {
    boolean canRefresh();

    String status();
}
