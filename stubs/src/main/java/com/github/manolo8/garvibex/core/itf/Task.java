// Stand-in for the game bot's Task interface (no registry serves the bot).
package com.github.manolo8.garvibex.core.itf;

public interface Task extends Installable {
}
