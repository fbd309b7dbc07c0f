/*
 * Maps one multiplier element, reading mode, value and state from attributes. A missing numeric
 * attribute stays 0.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "multiplier")
public class Multiplier {
    @XmlAttribute(name = "mode")
    public String mode;
    @XmlAttribute(name = "value")
    public int value;
    @XmlAttribute(name = "state")
    public int state;
}
