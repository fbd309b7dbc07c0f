/*
 * Maps each gate to a numeric id and a label. The ids are not contiguous: 1 to 8, then 12, 13 and
 * 19.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.data;

public enum Gate {
    Alpha(1, "Alpha"),
    Beta(2, "Beta"),
    Gamma(3, "Gamma"),
    Delta(4, "Delta"),
    Epsilon(5, "Epsilon"),
    Zeta(6, "Zeta"),
    Kappa(7, "Kappa"),
    Lambda(8, "Lambda"),
    Kronos(12, "Kronos"),
    Hades(13, "Hades"),
    Kuiper(19, "Kuiper");

    private int gateId;
    private String displayName;

    Gate(int gateId, String displayName) {
        this.gateId = gateId;
        this.displayName = displayName;
    }

    public String getDisplayName(){
        return this.displayName;
    }

    public int getGateId(){
        return this.gateId;
    }

    /**
     * Scans values() in declaration order and returns the first match. It returns null when no
     * constant has the id, for example getGateById(9), so callers must check the result.
     */
    public static Gate getGateById(int id){
        for (Gate gate : Gate.values()){
            if (gate.getGateId() == id){
                return gate;
            }
        }

        return null;
    }
}
