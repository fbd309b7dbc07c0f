/*
 * JAXB mapping of one item element. Every field is read from a snake_case attribute. Int fields
 * stay 0 and string fields stay null when their attribute is absent.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "item")
public class Item {
    @XmlAttribute(name = "date")
    public String date;
    @XmlAttribute(name = "gate_id")
    public int gateId;
    @XmlAttribute(name = "duplicate")
    public int duplicate;
    @XmlAttribute(name = "part_id")
    public int partId;
    @XmlAttribute(name = "type")
    public String type;
    @XmlAttribute(name = "item_id")
    public int itemId;
    @XmlAttribute(name = "amount")
    public int amount;
    @XmlAttribute(name = "current")
    public int current;
    @XmlAttribute(name = "total")
    public int total;
    @XmlAttribute(name = "state")
    public String state;
    @XmlAttribute(name = "multiplier_used")
    public int multiplierUsed;
}
