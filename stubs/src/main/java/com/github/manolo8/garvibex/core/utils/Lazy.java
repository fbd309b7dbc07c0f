// Stand-in for the game bot's Lazy (no registry serves the bot).
package com.github.manolo8.garvibex.core.utils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each value sent to every listener; a value equal to the last one is not sent again.
 */
public class Lazy<T> {
    protected final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();
    private T value;

    public void add(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void send(T value) {
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        listeners.forEach(l -> l.accept(value));
    }

    /**
     * Sends every value, even one equal to the last.
     */
    public static class NoCache<T> extends Lazy<T> {
        @Override
        public void send(T value) {
            listeners.forEach(l -> l.accept(value));
        }
    }
}
