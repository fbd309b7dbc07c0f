// Stand-in for the game bot's Behaviour interface (no registry serves the bot).
package com.github.manolo8.garvibex.core.itf;

public interface Behaviour extends Installable {
}
