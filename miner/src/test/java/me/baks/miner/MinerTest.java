/*
 * Runs the plugin end to end. The first send packs target/classes into plugins/RPGMiner.jar under
 * a fresh temporary folder, points System.out at a buffer and starts a CraftServer on its own
 * thread, then queues console lines for it. Tests read back what was printed through output. await
 * polls that text for a marker, and stop queues "stop", waits for the thread and restores
 * System.out. config edits the plugin's config.yml on disk, and edits made while the server runs
 * are guarded by await so they cannot race the plugin's own reading. restoreOut stops any server a
 * failed test left running.
 */
package me.baks.miner;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs the plugin's jar in a fresh stand-in server and types console lines, as a person would. */
class MinerTest {
    /**
     * Kept so stop and restoreOut can put the real stream back after send has replaced it with one
     * writing into out.
     */
    private static final PrintStream SYSTEM_OUT = System.out;
    /** Steve on the job, with the sign at 0 64 3 and the chest he looks at at 0 65 3. */
    private static final String[] ON_THE_JOB = {"join Steve rpgminer.commands", "block 0 64 3 SIGN_POST [Job]|Miner",
        "block 0 65 3 CHEST", "cmd Steve miner setchest", "click Steve 0 64 3", "slot Steve 0"};

    /**
     * JUnit gives each test its own empty folder, which becomes the server's root, so no config or
     * jar carries over between tests.
     */
    @TempDir
    Path dir;
    /**
     * Never cleared, so it holds everything printed since the server started; the PrintStream
     * writes UTF-8, which keeps the section sign of colour codes intact when output decodes it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Both stay null until the first send, which is how send knows to start the server and
     * restoreOut knows whether one ran.
     */
    private CraftServer server;
    private Thread thread;

    private Path config() {
        return dir.resolve("plugins/RPGMiner/config.yml");
    }

    /** Edits the plugin's config.yml on disk, writing the default one first. */
    private void config(String from, String to) throws IOException {
        if (!Files.exists(config())) {
            Files.createDirectories(config().getParent());
            // Seeding the default lets a test edit the config before the server starts; those
            // tests rely on the plugin reading the file as it finds it.
            Files.copy(Paths.get("target/classes/config.yml"), config());
        }
        String text = new String(Files.readAllBytes(config()), UTF_8);
        // Fails with the searched text as message if the file lacks it, so a changed default
        // cannot turn an edit into a silent no-op; String.replace then changes every occurrence.
        assertTrue(text.contains(from), from);
        Files.write(config(), text.replace(from, to).getBytes(UTF_8));
    }

    /** Types the lines, starting the server with the plugin's jar at the first call. */
    private void send(String... lines) throws IOException {
        if (server == null) {
            Path classes = Paths.get("target/classes");
            Files.createDirectories(dir.resolve("plugins"));
            try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(dir.resolve("plugins/RPGMiner.jar").toFile()));
                 Stream<Path> files = Files.walk(classes)) {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // Entry names use '/' whatever the platform separator, as jar paths require,
                    // e.g. target/classes/config.yml becomes config.yml.
                    jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, jar);
                }
            }
            // Redirected before the server exists so even the enable messages land in out;
            // autoflush makes each println visible to output at once.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            server = new CraftServer(dir.toFile());
            thread = new Thread(() -> {
                try {
                    server.run();
                } catch (Exception e) {
                    // This prints to System.err, which out does not capture, so tests see such a
                    // failure only as missing output.
                    e.printStackTrace();
                }
            });
            thread.start();
        }
        server.console.addAll(Arrays.asList(lines));
    }

    /** Waits until the server has printed the text. */
    private void await(String text) throws Exception {
        // Up to 500 polls 20 ms apart, about 10 seconds; on timeout it returns quietly and the
        // test's own assertion then reports the full output.
        for (int i = 0; i < 500 && !output().contains(text); i++) {
            Thread.sleep(20);
        }
    }

    private String output() throws IOException {
        return out.toString("UTF-8");
    }

    /** Types the lines and stop, and returns all that the server printed. */
    private String stop(String... lines) throws Exception {
        send(lines);
        server.console.add("stop");
        // Waits at most 20 seconds; if the thread is still alive then, restoreOut will queue
        // another stop.
        thread.join(20000);
        System.setOut(SYSTEM_OUT);
        return output();
    }

    @AfterEach
    void restoreOut() throws Exception {
        // A test that failed before calling stop leaves the thread running, and stop with no lines
        // shuts it down; if no server started, only the stream is restored.
        if (thread != null && thread.isAlive()) {
            stop();
        }
        System.setOut(SYSTEM_OUT);
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces so a match at the very end counts, and quoting
        // makes the part literal: count("a AIR b AIR", "AIR") splits into "a ", " b " and "",
        // giving 3 - 1 = 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void enableWritesTheDefaultConfigAndStartsTheDistanceThread() throws Exception {
        String output = stop();
        assertTrue(output.contains("[RPGMiner] Enabling RPGMiner v1.0"), output);
        assertTrue(output.matches("(?s).*\\[RPGMiner\\] Thread .* open!.*"), output);
        assertEquals(new String(Files.readAllBytes(Paths.get("target/classes/config.yml")), UTF_8),
                new String(Files.readAllBytes(config()), UTF_8));
    }

    @Test
    void minerCommandListsHelpOnlyForPlayersWithThePermission() throws Exception {
        // The console's miner gets the player-only line, then the usage; Alex, without
        // rpgminer.commands, gets the no-permission line and the usage but no help lines.
        String output = stop("miner", "join Steve rpgminer.commands", "cmd Steve miner", "join Alex", "cmd Alex miner");
        assertTrue(output.contains("Console: Commands only for player!\nConsole: /miner [setmine"), output);
        assertTrue(output.contains("Steve: \u00A77/miner setchest \u00A75- \u00A7fSet base chest"), output);
        assertTrue(output.contains("Alex: \u00A7cYou have no permission.\nAlex: /miner [setmine"), output);
        assertFalse(output.contains("Alex: \u00A77/miner setchest"), output);
    }

    @Test
    void setmineSavesTheMineAndANonNumberSavesNothing() throws Exception {
        config("DistanceTimer: 50", "DistanceTimer: 5");
        send("join Steve rpgminer.commands", "tp Steve 10.7 64 -3", "cmd Steve miner setmine far");
        // Waits for the failed command before reading the file, so the next check cannot pass just
        // because the command has not run yet.
        await("internal error");
        assertFalse(new String(Files.readAllBytes(config()), UTF_8).contains("Locations"));
        // The teleport to X 40 puts Steve 40 - 10.7 = 29.3 blocks from the mine, past the distance
        // of 20, so with DistanceTimer 5 he is taken back to 10.7 64.0 -3.0.
        String output = stop("cmd Steve miner setmine 20", "block 0 64 3 SIGN_POST Miner",
                "click Steve 0 64 3", "slot Steve 0", "tp Steve 40 64 -3", "wait 300");
        assertTrue(output.contains("Steve: \u00A7cAn internal error occurred while attempting to perform this command"), output);
        assertTrue(output.contains("Steve: \u00A7aCommand complete"), output);
        String saved = new String(Files.readAllBytes(config()), UTF_8);
        assertTrue(saved.contains("Locations:\n  World: world\n  X: 10.7\n  Y: 64.0\n  Z: -3.0\n"), saved);
        assertTrue(saved.contains("  Distance: 20\n"), saved);
        assertTrue(output.contains("Steve teleported to world 10.7 64.0 -3.0\nSteve: \u00A7eYou were taken back"), output);
    }

    @Test
    void setchestSavesTheBlockThePlayerLooksAt() throws Exception {
        // With yaw 90 Steve faces negative X, toward the chest at -3 64 0; the saved coordinates
        // are the block's, so Z is 0.0, not 0.5.
        stop("join Steve rpgminer.commands", "tp Steve 0.5 64 0.5 90 30", "block -3 64 0 CHEST", "cmd Steve miner setchest");
        String saved = new String(Files.readAllBytes(config()), UTF_8);
        assertTrue(saved.contains("Chest:\n  World: world\n  X: -3.0\n  Y: 64.0\n  Z: 0.0\n"), saved);
    }

    @Test
    void reloadPutsTheEditedConfigInForce() throws Exception {
        config("BlockBreak: true", "BlockBreak: false");
        send(ON_THE_JOB);
        send("block 1 64 1 STONE", "break Steve 1 64 1");
        // Ensures the plugin has read the first config before it is edited again on disk, so
        // BlockBreak false is in force for the first break.
        await("blocks 1/64");
        config("BlockBreak: false", "BlockBreak: true");
        config("BaseAmount: 64", "BaseAmount: 5");
        // The break before reload kept the stone. After reload, breaking it counts against the
        // job's old cap, blocks 2/64, and only a restarted job gets the new BaseAmount, blocks
        // 1/5; two AIR lines prove the first break left the block.
        String output = stop("cmd Steve miner reload", "break Steve 1 64 1", "click Steve 0 64 3", "slot Steve 0",
                "click Steve 0 64 3", "slot Steve 0", "block 1 64 1 STONE", "break Steve 1 64 1");
        assertEquals(2, count(output, "is now AIR"), output);
        assertTrue(output.contains("blocks 2/64\nblock world 1.0 64.0 1.0 is now AIR"), output);
        assertTrue(output.contains("blocks 1/5"), output);
    }

    @Test
    void signOpensTheMenuWithStartOrWithEndAndTheUnpaidMoney() throws Exception {
        // Steve has no permission, and a WALL_SIGN with Mine on top still opens the menu; the
        // second opening, after slot 0 started work, shows End work and Get money.
        String output = stop("join Steve", "block 0 64 3 WALL_SIGN Mine|Miner", "click Steve 0 64 3", "slot Steve 0",
                "click Steve 0 64 3");
        assertTrue(output.contains("Steve opened the menu Miner\nSteve menu slot 0: 1 WOOL:5 \"\u00A7aStart work\"\n"), output);
        assertTrue(output.contains("Steve opened the menu Miner\nSteve menu slot 0: 1 WOOL:14 \"\u00A7cEnd work\"\n"
                + "Steve menu slot 2: 1 WOOL:5 \"\u00A76Get money\" lore [\u00A77Unpaid: \u00A7e0$]\n"), output);
    }

    @Test
    void startTakesTheCapOfThePermissionAndGreets() throws Exception {
        // rpgminer-vip gives a cap of 128 blocks, where the default BaseAmount gives 64; the title
        // goes out as times in ticks, then subtitle, then title.
        String output = stop("join Steve rpgminer-vip", "block 0 64 3 SIGN_POST Miner", "click Steve 0 64 3", "slot Steve 0",
                "block 1 64 1 STONE", "break Steve 1 64 1");
        assertTrue(output.contains("Steve title TIMES 10 70 10\nSteve title SUBTITLE: \u00A76Miner\n"
                + "Steve title TITLE: \u00A7aWork started\nSteve: \u00A7aYou started work as a miner."), output);
        assertTrue(output.contains("Steve: \u00A77+1 kg, load 1 kg, blocks 1/128"), output);
    }

    @Test
    void breakAddsTheWeightOfTheMaterialUpToTheCap() throws Exception {
        config("BaseAmount: 64", "BaseAmount: 2");
        // With BaseAmount 2, coal ore then stone fill both blocks; the third break gets the
        // full-load message, yet three AIR lines show the block is still removed.
        String output = stop(join(ON_THE_JOB, "block 1 64 1 COAL_ORE", "break Steve 1 64 1", "block 1 64 1 STONE",
                "break Steve 1 64 1", "block 1 64 1 STONE", "break Steve 1 64 1"));
        assertTrue(output.matches("(?s).*Steve: \u00A77\\+[34] kg, load [34] kg, blocks 1/2\n.*"), output);
        assertTrue(output.matches("(?s).*Steve: \u00A77\\+1 kg, load [45] kg, blocks 2/2\n.*"), output);
        assertTrue(output.contains("Steve: \u00A7cYour load is full, take it to the chest."), output);
        assertEquals(3, count(output, "is now AIR"), output);
    }

    @Test
    void breakWithBlockBreakOffKeepsTheBlockButCountsIt() throws Exception {
        config("BlockBreak: true", "BlockBreak: false");
        String output = stop(join(ON_THE_JOB, "block 1 64 1 STONE", "break Steve 1 64 1"));
        assertTrue(output.contains("blocks 1/64"), output);
        assertFalse(output.contains("is now AIR"), output);
    }

    @Test
    void chestTurnsTheLoadIntoUnpaidMoneyAndAnEmptyLoadIntoWeightNull() throws Exception {
        // Two stones are worth 3$ at the chest, against 1$ for one stone in the next test; the
        // second chest click with an empty load gets You carry nothing, and the menu then shows 3$
        // unpaid.
        String output = stop(join(ON_THE_JOB, "block 1 64 1 STONE", "break Steve 1 64 1", "block 1 64 1 STONE",
                "break Steve 1 64 1", "click Steve 0 65 3", "click Steve 0 65 3", "click Steve 0 64 3"));
        assertTrue(output.contains("Steve: \u00A7aThe load is worth \u00A7e3$\nSteve: \u00A7aUnpaid in all: \u00A7e3$\n"
                + "Steve: \u00A7cYou carry nothing.\n"), output);
        assertTrue(output.contains("lore [\u00A77Unpaid: \u00A7e3$]"), output);
    }

    @Test
    void moneyPaysTheUnpaidSumAndReopensTheMenu() throws Exception {
        // Slot 2 pays the 1$ and reopens the menu at 0$; the second click still deposits 0.0,
        // leaving the balance at 1.0.
        String output = stop(join(ON_THE_JOB, "block 1 64 1 STONE", "break Steve 1 64 1", "click Steve 0 65 3",
                "click Steve 0 64 3", "slot Steve 2", "slot Steve 2"));
        assertTrue(output.contains("Steve deposit 1.0, balance 1.0\nSteve: \u00A7aYou got \u00A7e1$\n"), output);
        assertTrue(output.contains("Steve deposit 0.0, balance 1.0\n"), output);
        assertTrue(output.contains("lore [\u00A77Unpaid: \u00A7e0$]"), output);
    }

    @Test
    void endPaysOutAndEndsTheJob() throws Exception {
        // Ending work pays the 3$ before the titles; the stone broken afterwards goes from STONE
        // to AIR with no blocks line, since Steve is off the job.
        String output = stop(join(ON_THE_JOB, "block 1 64 1 STONE", "break Steve 1 64 1", "block 1 64 1 STONE",
                "break Steve 1 64 1", "click Steve 0 65 3", "click Steve 0 64 3", "slot Steve 0", "block 1 64 1 STONE",
                "break Steve 1 64 1", "click Steve 0 64 3"));
        assertTrue(output.contains("Steve deposit 3.0, balance 3.0\nSteve: \u00A7aYou got \u00A7e3$\nSteve title TIMES 10 70 10\n"
                + "Steve title SUBTITLE: \u00A76Miner\nSteve title TITLE: \u00A7aWork ended\nSteve: \u00A7aYou ended your work.\n"
                + "block world 1.0 64.0 1.0 is now STONE\nblock world 1.0 64.0 1.0 is now AIR\n"
                + "Steve opened the menu Miner\nSteve menu slot 0: 1 WOOL:5"), output);
    }

    @Test
    void quitPaysOutAndDropsTheJobAndAPlayerWithoutAJobGetsNothing() throws Exception {
        // Quitting pays the unpaid 1$ before the leave message; after rejoining without a job,
        // breaking and clicking the chest send Steve nothing and pay nothing.
        String output = stop(join(ON_THE_JOB, "block 1 64 1 STONE", "break Steve 1 64 1", "click Steve 0 65 3", "quit Steve",
                "join Steve", "block 1 64 1 STONE", "break Steve 1 64 1", "click Steve 0 65 3"));
        assertTrue(output.contains("Steve deposit 1.0, balance 1.0\nSteve: \u00A7aYou got \u00A7e1$\nSteve left the game"), output);
        String after = output.substring(output.indexOf("Steve left the game"));
        assertFalse(after.contains("Steve:"), after);
        assertFalse(after.contains("deposit"), after);
    }

    @Test
    void distanceWatcherWarnsAPlayerOnTheJobPastTheRadius() throws Exception {
        config("DistanceTeleport: true", "DistanceTeleport: false");
        config("DistanceTimer: 50", "DistanceTimer: 5");
        // A mine whose world is not loaded has no distance, and the watcher goes on.
        config("Lang:", "Locations:\n  World: nether\n  Distance: 10\nLang:");
        String output = stop(join(ON_THE_JOB, "wait 300", "cmd Steve miner setmine 10", "tp Steve 10.5 64 0.5", "wait 300"));
        assertTrue(output.contains("Steve: \u00A7cYou are too far from the mine!"), output);
        assertFalse(output.contains("taken back"), output);
        // Only text reaching System.out is checked; stack traces from the server thread go to
        // System.err.
        assertFalse(output.contains("exception"), output);
    }

    @Test
    void chestFlamesPlayEverySecondOnceAChestIsSet() throws Exception {
        // No flames in the first 1500 ms, when no chest is set, then two in the 2000 ms after
        // setchest, at the chest's block corner 0.0 65.0 3.0.
        String output = stop("join Steve rpgminer.commands", "wait 1500", "block 0 65 3 CHEST", "cmd Steve miner setchest",
                "wait 2000");
        assertEquals(2, count(output, "effect MOBSPAWNER_FLAMES 10 at world 0.0 65.0 3.0"), output);
    }

    @Test
    void disablePaysOutAndEndsTheJobsAndTheDistanceThread() throws Exception {
        stop(join(ON_THE_JOB, "block 1 64 1 STONE", "break Steve 1 64 1", "click Steve 0 65 3"));
        await("closed!");
        String output = output();
        // Reading only what follows Disabling shows the pay-out and end of work come from
        // disabling, not from earlier steps.
        String after = output.substring(output.indexOf("[RPGMiner] Disabling"));
        assertTrue(after.contains("Steve deposit 1.0, balance 1.0\nSteve: \u00A7aYou got \u00A7e1$\n"), after);
        assertTrue(after.contains("Steve: \u00A7aYou ended your work."), after);
        assertTrue(after.matches("(?s).*\\[RPGMiner\\] Thread .* closed!.*"), after);
    }

    private static String[] join(String[] first, String... more) {
        // Copied into a new list so the shared ON_THE_JOB array is never changed.
        List<String> lines = new ArrayList<>(Arrays.asList(first));
        lines.addAll(Arrays.asList(more));
        return lines.toArray(new String[0]);
    }
}
