/*
 * JAXB collects each repeated gate child, typed as the same-package Gate class, into gateList in
 * document order.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.xml;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "gates")
public class Gates {
    @XmlElement(name = "gate")
    public ArrayList<Gate> gateList = new ArrayList<>();
}
