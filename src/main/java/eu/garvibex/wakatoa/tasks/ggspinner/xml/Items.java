/*
 * Gathers each item child into itemsList. The list is created up front, so an items element with
 * no children still yields an empty list.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "items")
public class Items {
    @XmlElement(name = "item")
    public List<Item> itemsList = new ArrayList<>();
}
