// Stand-in for the game bot's NPC entity (no registry serves the bot).
package com.github.manolo8.garvibex.core.entities;

public class Npc extends Ship {
}
