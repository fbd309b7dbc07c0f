/*
 * Maps ship names to their list positions and back for the ship selection editor.
 */
package eu.garvibex.wakatoa.behaviours.heal;

import com.github.manolo8.garvibex.config.types.suppliers.OptionList;

import java.util.Arrays;
import java.util.List;

public class ShipMode extends OptionList<Integer> {
    public static final List<String> SHIPS = Arrays.asList("Aegis", "A-Elite", "Hammerclaw", "Solace");

    @Override
    public Integer getValue(String string) {
        // Returns -1 for a name not in the list.
        return SHIPS.indexOf(string);
    }

    @Override
    public String getText(Integer integer) {
        // Throws IndexOutOfBoundsException for an index outside 0 to 3.
        return SHIPS.get(integer);
    }

    @Override
    public List<String> getOptions() {
        return SHIPS;
    }
}
