/*
 * Lists the spinner statistics, each paired with a label. JStatsComponent puts that label before
 * the colon in each stat line, for example "Spin cost: 3".
 */
package eu.garvibex.wakatoa.tasks.ggspinner.data;

public enum Stat {
    Uridium("Uridium"),
    ExtraEnergy("Extra energy"),
    SpinCost("Spin cost"),
    X2("X2"),
    Spins("Spins"),
    X3("X3"),
    Logfiles("Logfiles"),
    X4("X4"),
    Parts("Parts"),
    SAB("SAB"),
    Xenomit("Xenomit"),
    PLT2021("PLT-2021"),
    Nanohull("Nanohull"),
    ACM("ACM"),
    RepairCredits("Repair credits");

    private String displayName;

    Stat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName(){
        return this.displayName;
    }
}
