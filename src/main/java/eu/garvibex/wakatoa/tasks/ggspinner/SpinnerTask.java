/*
 * Automates galaxy-gate spinning on each tick. It checks the configuration and the user, refreshes
 * the cached gate state from the galaxyGates.php backpage endpoint when that state is stale, and
 * applies the cost and uridium guards. It then places any gate whose parts are ready, pauses and
 * sends one spin request. XML responses are unmarshalled into Jumpgate objects and merged into the
 * single cached jumpgate field. Stats and gate rows are mirrored into the configuration's shared
 * maps under its locker, with an update sent after each change. setConfig and install must run
 * before tick, because tick reads spinnerConfig, main.hero, main.statsManager and main.backpage.
 */
package eu.garvibex.wakatoa.tasks.ggspinner;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.itf.Configurable;
import com.github.manolo8.garvibex.core.itf.Task;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.utils.AuthAPI;

import eu.garvibex.wakatoa.http.Http;
import eu.garvibex.wakatoa.tasks.ggspinner.data.Gate;
import eu.garvibex.wakatoa.tasks.ggspinner.data.Stat;
import eu.garvibex.wakatoa.tasks.ggspinner.gui.GateInfo;
import eu.garvibex.wakatoa.tasks.ggspinner.gui.GateManager;
import eu.garvibex.wakatoa.tasks.ggspinner.xml.Item;
import eu.garvibex.wakatoa.tasks.ggspinner.xml.Jumpgate;
import eu.garvibex.wakatoa.tasks.ggspinner.xml.Multiplier;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

@Feature(name = "GG Spinner", description = "Spins GG. Stops if gate is 2/2 (if ABG any gate 2/2). Recommended to COMPLETELY DISABLE task if you do not want to spin at the moment.")
public class SpinnerTask implements Task, Configurable<SpinnerConfiguration> {
    private SpinnerConfiguration spinnerConfig;
    private Main main;
    /**
     * Refreshed from the hero and the stats manager at the start of every enabled tick, and used
     * to build every request URL.
     */
    private int userId;
    private String sid;

    /**
     * Stays null until the first updateGateInfo call, which stores that first response as-is;
     * every later response is merged field by field into this same object.
     */
    private Jumpgate jumpgate = null;

    /**
     * Freshness window for gate state. updateNextGateInitDelay sets it to 30s or 5s, and it is
     * only read when updateGateInfo computes the next deadline.
     */
    private int nextGateInitDelay = 30_000;
    /**
     * Initialised to the construction time, so the first enabled tick is already past the deadline
     * and triggers a refresh.
     */
    private long nextGateInit = System.currentTimeMillis();

    @Override
    public void setConfig(SpinnerConfiguration spinnerConfiguration) {
        this.spinnerConfig = spinnerConfiguration;

        // Seeds every Stat with 0. addOrUpdateStatInfo ignores keys missing from the map, and
        // adding to a seeded Integer avoids unboxing a null.
        for (Stat stat : Stat.values()) {
            spinnerConfig.STATS_INFO.put(stat, 0);
        }

        // One GateInfo row per Gate value, keyed by display name; later updates reuse these rows
        // through computeIfAbsent.
        for (Gate gate : Gate.values()) {
            spinnerConfig.GATE_INFO.put(gate.getDisplayName(), new GateInfo(gate.getGateId()));
        }
    }

    @Override
    public void install(Main main) {
        // Without donor status the method returns before storing main, so main stays unset.
        if (!AuthAPI.getInstance().requireDonor()) return;
        this.main = main;
    }

    @Override
    public void tick() {
        try {
            if (!spinnerConfig.SPIN) {
                setStatus("Wait, spin is not enabled");
                return;
            }

            userId = main.hero.id;
            sid = main.statsManager.sid;

            if (sid == null || userId <= 0) {
                setStatus("Wait, user not valid");
                return;
            }

            // A refresh happens when there is no state yet, when the cached object reports not
            // loaded, or when the deadline has passed.
            if ((jumpgate == null || !jumpgate.loaded()) || nextGateInit - System.currentTimeMillis() <= 0) {
                setStatus("Updating gate info");
                updateGateInfo();
                setStatus("Updating gate info done");
            }

            if (spinnerConfig.EE_ONLY && jumpgate.samples <= 0) {
                setStatus("Wait, no EE left");
                return;
            }

            if (jumpgate.energyCost.value > spinnerConfig.MAX_SPIN_COST) {
                setStatus("Wait, spin cost to high");
                return;
            }

            // Worked example: money 10000, cost 2500, MIN_URI 8000 gives 7500 <= 8000, so the tick
            // waits. The guard only applies when no samples remain, because useSample makes the
            // spin use samples instead.
            if (jumpgate.money - jumpgate.energyCost.value <= spinnerConfig.MIN_URI && jumpgate.samples <= 0) {
                setStatus("Wait, min uri reached");
                return;
            }

            GateManager.Gate selectedGate = getSelectedGate();
            if (selectedGate.id <= 0) {
                setStatus("Wait, no gate selected");
                return;
            }

            // Ids above 3 are handled as single gates. Ids 1 to 3 form the ABG trio, which is
            // handled as a group whatever the selected id.
            if (selectedGate.id > 3) {
                boolean ready = isGateReady(selectedGate.id);
                boolean placed = isGatePlaced(selectedGate.id);

                // Ready and placed is the 2/2 state, so spinning stops and the refresh interval is
                // tuned to the waves left on that gate.
                if (ready && placed) {
                    setStatus("Wait, " + selectedGate.displayName + " is 2/2");
                    updateNextGateInitDelay(selectedGate.id);
                    return;
                }

                if (ready) {
                    setStatus("Placing " + selectedGate.displayName + "...");
                    placeGateAndUpdate(selectedGate.id);
                    setStatus("Placing " + selectedGate.displayName + " i done");
                }
            } else {
                // ABG
                if (isGateReady(1) && isGatePlaced(1)) {
                    setStatus("Wait, alpha is 2/2");
                    updateNextGateInitDelay(getCurrentABGGate());
                    return;
                }

                if (isGateReady(2) && isGatePlaced(2)) {
                    setStatus("Wait, beta is 2/2");
                    updateNextGateInitDelay(getCurrentABGGate());
                    return;
                }

                if (isGateReady(3) && isGatePlaced(3)) {
                    setStatus("Wait, gamma is 2/2");
                    updateNextGateInitDelay(getCurrentABGGate());
                    return;
                }

                // Each ready but unplaced gate is placed in order 1, 2, 3. placeGateAndUpdate
                // refreshes jumpgate, so each later check reads the updated state.
                if (isGateReady(1) && !isGatePlaced(1)) {
                    setStatus("Placing " + selectedGate.displayName + "...");
                    placeGateAndUpdate(1);
                    setStatus("Placing " + selectedGate.displayName + " done");
                }

                if (isGateReady(2) && !isGatePlaced(2)) {
                    setStatus("Placing " + selectedGate.displayName + "...");
                    placeGateAndUpdate(2);
                    setStatus("Placing beta done");
                }

                if (isGateReady(3) && !isGatePlaced(3)) {
                    setStatus("Placing " + selectedGate.displayName + "...");
                    placeGateAndUpdate(3);
                    setStatus("Placing " + selectedGate.displayName + " done");
                }
            }

            // Read after any placement refresh, so it reflects the latest sample count.
            boolean useSample = jumpgate.samples > 0;
            // Matches the selected gate's name against each multiplier mode; 0 means no multiplier
            // parameter is sent.
            int multiplier = getMultiplierForGate(selectedGate.name);

            try {
                // Configured pause before every spin. An interrupt only cuts the pause short and
                // the spin still goes ahead.
                Thread.sleep(spinnerConfig.DELAY);
            } catch (InterruptedException e) { }

            setStatus("Spinning...");
            Jumpgate spin = spin(selectedGate.id, selectedGate.name, useSample, multiplier);
            evaluateJumpGateSpin(spin);
            setStatus("Spinning done...");

        } catch (Exception e) {
            // Any exception ends this tick with a status message; the next tick starts over from
            // the checks above.
            setStatus("Exception, check log!");
            e.printStackTrace();
        }
    }

    /**
     * Uridium, ExtraEnergy and SpinCost are snapshots that get replaced, while every other stat is
     * a running counter. Example: Parts 3 plus 1 gives 4, but Uridium 5000 with value 4200 gives
     * 4200.
     */
    private void addOrUpdateStatInfo(Stat stat, int value) {
        synchronized (spinnerConfig.locker) {
            if (!spinnerConfig.STATS_INFO.containsKey(stat)) {
                return;
            }
            int newStat;
            Integer oldStat = spinnerConfig.STATS_INFO.get(stat);

            if (stat == Stat.Uridium || stat == Stat.ExtraEnergy || stat == Stat.SpinCost) {
                newStat = value;
            } else {
                newStat = oldStat + value;
            }

            spinnerConfig.STATS_INFO.put(stat, newStat);
            spinnerConfig.STATS_INFO_UPDATE.send(stat);
        }
    }

    /**
     * Updates only the parts text, such as "3/34", leaving the wave and on-map fields from the
     * last init as they were.
     */
    private void addOrUpdateGateInfoReceivedPart(Gate gate, int currentParts, int totalParts) {
        synchronized (spinnerConfig.locker) {
            // Creates a row for a gate missing from the seeded map. The following put stores the
            // same object again and keeps the entry keyed by display name.
            GateInfo info = spinnerConfig.GATE_INFO.computeIfAbsent(gate.getDisplayName(), key -> new GateInfo(gate.getGateId()));
            info.parts = currentParts + "/" + totalParts;
            spinnerConfig.GATE_INFO.put(gate.getDisplayName(), info);
            spinnerConfig.GATE_INFO_UPDATE.send(gate.getDisplayName());
        }
    }

    /**
     * Full row refresh from an init or spin response, covering parts, on-map flag and wave
     * progress.
     */
    private void addOrUpdateGateInfo(Gate gate, int currentParts, int totalParts, boolean onMap, int currentWave, int totalWave) {
        synchronized (spinnerConfig.locker) {
            GateInfo info = spinnerConfig.GATE_INFO.computeIfAbsent(gate.getDisplayName(), key -> new GateInfo(gate.getGateId()));
            info.parts = currentParts + "/" + totalParts;
            info.onMap = onMap;
            info.wave = currentWave + "/" + totalWave;
            spinnerConfig.GATE_INFO.put(gate.getDisplayName(), info);
            spinnerConfig.GATE_INFO_UPDATE.send(gate.getDisplayName());
        }
    }

    /**
     * Counts placements that placeGate reported as successful.
     */
    private void addOrUpdateGateInfoGateBuilt(Gate gate) {
        synchronized (spinnerConfig.locker) {
            GateInfo info = spinnerConfig.GATE_INFO.computeIfAbsent(gate.getDisplayName(), key -> new GateInfo(gate.getGateId()));
            info.totalBuilds += 1;
            spinnerConfig.GATE_INFO.put(gate.getDisplayName(), info);
            spinnerConfig.GATE_INFO_UPDATE.send(gate.getDisplayName());
        }
    }

    private int getMultiplierForGate(String gateName) {
        for (Multiplier multi : jumpgate.multipliers.multiplierList) {
            if (multi.mode.equals(gateName)) {
                return multi.value;
            }
        }
        return 0;
    }

    /**
     * Returns false when the id is not in the cached gate list.
     */
    private boolean isGateReady(int gateId) {
        for (eu.garvibex.wakatoa.tasks.ggspinner.xml.Gate gate : jumpgate.gates.gateList) {
            if (gate.id == gateId) {
                return gate.isReady();
            }
        }
        return false;
    }

    private boolean isGatePlaced(int gateId) {
        for (eu.garvibex.wakatoa.tasks.ggspinner.xml.Gate gate : jumpgate.gates.gateList) {
            if (gate.id == gateId) {
                // A prepared value of 1 is treated as placed, the same test used for the on-map
                // flag in evaluateJumpGateInit.
                return gate.prepared == 1;
            }
        }
        return false;
    }

    private int getWavesLeft(int gateId) {
        for (eu.garvibex.wakatoa.tasks.ggspinner.xml.Gate gate : jumpgate.gates.gateList) {
            if (gate.id == gateId) {
                // Example: totalWave 40 and currentWave 37 give 3 waves left. The fallback of 40
                // keeps the default 30s interval when the gate is absent.
                return gate.totalWave - gate.currentWave;
            }
        }
        return 40;
    }

    /**
     * Merges a response into the cached jumpgate instead of replacing it. Multipliers, gates and
     * energy cost are kept when a response omits them, but money and samples are always
     * overwritten.
     */
    private void evaluateJumpGateInit(Jumpgate init) {
        if (init == null) return;

        // On the very first refresh init and this.jumpgate are the same object, so these
        // assignments copy fields onto themselves and only the stat and gate updates have an
        // effect.
        this.jumpgate.bonusRewardsDay = init.bonusRewardsDay;

        if (init.energyCost != null) {
            this.jumpgate.energyCost = init.energyCost;
            addOrUpdateStatInfo(Stat.SpinCost, init.energyCost.value);
        }

        this.jumpgate.galaxyGateDay = init.galaxyGateDay;

        this.jumpgate.money = init.money;
        addOrUpdateStatInfo(Stat.Uridium, init.money);

        this.jumpgate.samples = init.samples;
        addOrUpdateStatInfo(Stat.ExtraEnergy, init.samples);

        this.jumpgate.spinOnSale = init.spinOnSale;
        this.jumpgate.spinSalePercentage = init.spinSalePercentage;

        if (init.multipliers != null) {
            this.jumpgate.multipliers = init.multipliers;
        }

        if (init.gates != null) {
            this.jumpgate.gates = init.gates;
            for (eu.garvibex.wakatoa.tasks.ggspinner.xml.Gate currentGate : init.gates.gateList) {
                Gate gate = Gate.getGateById(currentGate.id);
                addOrUpdateGateInfo(gate, currentGate.current, currentGate.total, currentGate.prepared == 1, currentGate.currentWave, currentGate.totalWave);
            }
        }
    }

    /**
     * A spin response first goes through the init merge for balances and gates; after that its
     * reward items are counted.
     */
    private void evaluateJumpGateSpin(Jumpgate spin) {
        if (spin == null) return;
        evaluateJumpGateInit(spin);

        // Update parts
        if (spin.items != null) {
            // Counts one spin per response that carries an items element, whatever the multiplier.
            addOrUpdateStatInfo(Stat.Spins, 1);
            for (Item item : spin.items.itemsList) {
                // Duplicate parts are skipped. New parts also update the cached gate list, so
                // current and total change without waiting for the next init.
                if (item.type.equals("part") && item.duplicate != 1) {
                    Gate gate = Gate.getGateById(item.gateId);
                    addOrUpdateGateInfoReceivedPart(gate, item.current, item.total);
                    addOrUpdateStatInfo(Stat.Parts, 1);

                    if (this.jumpgate.gates != null) {
                        for (eu.garvibex.wakatoa.tasks.ggspinner.xml.Gate savedGate: this.jumpgate.gates.gateList) {
                            if (savedGate.id == item.gateId) {
                                savedGate.total = item.total;
                                savedGate.current = item.current;
                            }
                        }
                    }
                }

                if (item.type.equals("battery")) {
                    // Only battery ids 2 to 5 are tallied; any other id is ignored.
                    switch (item.itemId) {
                        case 2:
                            addOrUpdateStatInfo(Stat.X2, item.amount);
                            break;
                        case 3:
                            addOrUpdateStatInfo(Stat.X3, item.amount);
                            break;
                        case 4:
                            addOrUpdateStatInfo(Stat.X4, item.amount);
                            break;
                        case 5:
                            addOrUpdateStatInfo(Stat.SAB, item.amount);
                            break;
                    }
                }

                if (item.type.equals("ore")) {
                    if (item.itemId == 4) {
                        addOrUpdateStatInfo(Stat.Xenomit, item.amount);
                    }
                }

                if (item.type.equals("rocket")) {
                    if (item.itemId == 3) {
                        addOrUpdateStatInfo(Stat.PLT2021, item.amount);
                    }

                    if (item.itemId == 11) {
                        addOrUpdateStatInfo(Stat.ACM, item.amount);
                    }
                }

                if (item.type.equals("logfile")) {
                    addOrUpdateStatInfo(Stat.Logfiles, item.amount);
                }

                if (item.type.equals("voucher")) {
                    addOrUpdateStatInfo(Stat.RepairCredits, item.amount);
                }

                if (item.type.equals("nanohull")) {
                    addOrUpdateStatInfo(Stat.Nanohull, item.amount);
                }
            }
        }
    }

    private GateManager.Gate getSelectedGate() {
        // Resolves the configured gate name through GateManager; an id of 0 or less makes tick
        // wait.
        return GateManager.byName(spinnerConfig.GATE);
    }

    private int getCurrentABGGate() {
        // Map ids 52 and 53 select beta and gamma; any other map, including maps outside the ABG,
        // falls back to alpha.
        switch (main.hero.map.id) {
            case 52: // beta
                return 2;
            case 53: // gamma
                return 3;
            default: // alpha
                return 1;
        }
    }

    private void placeGateAndUpdate(int gateId) {
        boolean placed = placeGate(gateId);
        // Pauses 200ms, then refreshes the state even if placement failed. Only the built counter
        // depends on the result.
        delay(200);
        updateGateInfo();

        Gate gate = Gate.getGateById(gateId);
        if (placed) addOrUpdateGateInfoGateBuilt(gate);
    }

    private void updateGateInfo() {
        Jumpgate jmp = getInitGateInfo();
        if (this.jumpgate == null) {
            this.jumpgate = jmp; // this will be the first call which means the obj will be loaded
        }

        evaluateJumpGateInit(jmp);
        delay(200);

        // Uses the current delay, so a delay shortened by updateNextGateInitDelay only takes
        // effect from this refresh on.
        nextGateInit = System.currentTimeMillis() + nextGateInitDelay;
    }

    private void updateNextGateInitDelay(int gateId) {
        // 30s by default
        nextGateInitDelay = 30_000;
        // Example: 3 waves left is within the 4-wave threshold, so the delay drops to 5s; 10 waves
        // left keeps 30s.
        int wavesLeft = getWavesLeft(gateId);

        // if only 4 waves left, just check every 5s
        if (wavesLeft <= 4) {
            nextGateInitDelay = 5_000;
        }
    }

    private boolean placeGate(int gateId) {
        try {
            String url = "flashinput/galaxyGates.php?userID=" + userId + "&sid=" + sid + "&action=setupGate&gateID=" + gateId;
            String data = Http.readResponse(main.backpage.getConnection(url));
            // Any response without the not_enough_parts marker counts as placed; a request or read
            // exception counts as not placed.
            return !data.contains("not_enough_parts");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Jumpgate getInitGateInfo() {
        Jumpgate init = null;
        try {
            String url = "flashinput/galaxyGates.php?userID=" + userId + "&action=init&sid=" + sid;
            String data = Http.readResponse(main.backpage.getConnection(url));
            init = deserializeResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the request or the parsing fails; evaluateJumpGateInit ignores a null
        // response.
        return init;
    }

    private Jumpgate spin(int gateId, String gateName, boolean sample, int multiplier) {
        // galaxyGates.php?userID=xxx&action=multiEnergy&sid=xxx&gateID=1&ALPHA=1&sample=1&multiplier=5
        Jumpgate spin = null;
        try {
            // The gate name is sent as its own parameter set to 1, next to the numeric gateID.
            String url = "flashinput/galaxyGates.php?userID=" + userId + "&action=multiEnergy&sid=" + sid + "&gateID=" + gateId + "&" + gateName+"=1";
            if (sample) {
                url += "&sample=1";
            }

            // The multiplier is added only when it is positive, so a gate with no matching
            // multiplier mode sends none.
            if (multiplier > 0) {
                url += "&multiplier=" + multiplier;
            }

            String data = Http.readResponse(main.backpage.getConnection(url));
            spin = deserializeResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spin;
    }

    private Jumpgate deserializeResponse(String response) throws JAXBException {
        try {
            StringReader reader = new StringReader(response);
            // A new context is created on every call. Any failure, including invalid XML, returns
            // null instead of throwing, so callers see null rather than JAXBException.
            JAXBContext jaxbContext = JAXBContext.newInstance(Jumpgate.class);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

            // Parse without DOCTYPE support so no external entities get resolved
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(reader));

            return (Jumpgate) unmarshaller.unmarshal(source);
        } catch (Exception ex) {
            return null;
        }
    }

    private void delay(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) { }
    }

    /**
     * This formatter is shared by every status call. setStatus is synchronized, so only one thread
     * formats at a time, since SimpleDateFormat is not thread-safe.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    private synchronized void setStatus(String status) {
        this.spinnerConfig.STATUS_UPDATE.send("[" + formatter.format(new Date()) + "] " + status);
    }
}
