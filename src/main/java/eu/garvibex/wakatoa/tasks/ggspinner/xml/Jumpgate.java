/*
 * JAXB root for a jumpgate document. Counters are read as child elements, and energy cost,
 * multipliers, gates and items are nested objects.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "jumpgate")
public class Jumpgate {
    @XmlElement(name = "money")
    public int money;

    @XmlElement(name = "samples")
    public int samples;

    @XmlElement(name = "energy_cost")
    public EnergyCostInfo energyCost;

    @XmlElement(name = "multipliers")
    public Multipliers multipliers;

    @XmlElement(name = "gates")
    public Gates gates;

    @XmlElement(name = "spinOnSale")
    public int spinOnSale;

    @XmlElement(name = "spinSalePercentage")
    public int spinSalePercentage;

    @XmlElement(name = "galaxyGateDay")
    public int galaxyGateDay;

    @XmlElement(name = "bonusRewardsDay")
    public int bonusRewardsDay;

    @XmlElement(name = "items")
    public Items items;

    /**
     * The document counts as loaded only when energy_cost, multipliers and gates were all present.
     * Items and the int fields, which default to 0, are not checked.
     */
    public boolean loaded() {
        return (energyCost != null) && (multipliers != null) && (gates != null);
    }
}
