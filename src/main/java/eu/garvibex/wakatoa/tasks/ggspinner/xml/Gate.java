package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Binds <gate .../>. prepared is 1 once the gate is placed on the map.
 */
@XmlRootElement(name = "gate")
public class Gate {
    @XmlAttribute(name = "id")
    public int id;
    @XmlAttribute(name = "current")
    public int current;
    @XmlAttribute(name = "total")
    public int total;
    @XmlAttribute(name = "prepared")
    public int prepared;
    @XmlAttribute(name = "current_wave")
    public int currentWave;
    @XmlAttribute(name = "total_wave")
    public int totalWave;

    /**
     * Ready once the current parts reach the total.
     */
    public boolean isReady() {
        return current >= total;
    }
}
