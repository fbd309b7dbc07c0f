/*
 * JAXB mapping of an energy_cost element: its mode attribute and its integer text, for example
 * <energy_cost mode="m">5</energy_cost> gives value 5.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlRootElement(name = "energy_cost")
public class EnergyCostInfo {
    @XmlAttribute(name = "mode")
    public String mode;
    @XmlValue
    public int value;
}
