/*
 * Collects every multiplier child into multiplierList in document order. An empty multipliers
 * element leaves the list empty but not null.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "multipliers")
public class Multipliers {
    @XmlElement(name = "multiplier")
    public ArrayList<Multiplier> multiplierList = new ArrayList<>();
}
