/*
 * Tests two programs end to end: run launches one in a child JVM with a shell command, then each
 * test compares the exit code with the command's and reads temp/_stderr.txt. That file should hold
 * the lines of one stream only, stdout for CommandConvStdout and stderr for CommandConvStderr. The
 * child JVM's own stderr goes to err.txt for the failure test.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts each program in its own JVM, in a working folder with an empty temp/. */
public class CommandConvTest {

    /**
     * A fresh root for each test, so a log left by an earlier test never shows up here.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Two lines on each stream and exit code 3, so a test can tell which stream was logged and
     * that the code is passed on.
     */
    static final String MIXED = "echo out1; echo err1 >&2; echo out2; echo err2 >&2; exit 3";

    int run(String program, String... command) throws Exception {
        new File(dir.getRoot(), "temp").mkdir();
        // Uses this JVM's java binary and class path so the child can load the program classes.
        String[] java = {System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), program};
        // Appends the command after the program name, giving e.g. {java, -cp, path,
        // CommandConvStdout, sh, -c, MIXED}.
        String[] all = Arrays.copyOf(java, java.length + command.length);
        System.arraycopy(command, 0, all, java.length, command.length);
        return new ProcessBuilder(all).directory(dir.getRoot())
                .redirectError(new File(dir.getRoot(), "err.txt")).start().waitFor();
    }

    File log() {
        return new File(dir.getRoot(), "temp/_stderr.txt");
    }

    @Test public void stdoutIsLogged() throws Exception {
        assertEquals(3, run("CommandConvStdout", "sh", "-c", MIXED));
        assertEquals(Arrays.asList("out1", "out2"), Files.readAllLines(log().toPath()));
    }

    @Test public void stderrIsLogged() throws Exception {
        assertEquals(3, run("CommandConvStderr", "sh", "-c", MIXED));
        assertEquals(Arrays.asList("err1", "err2"), Files.readAllLines(log().toPath()));
    }

    /**
     * Floods the stream that is not logged with 100000 lines; the test fails if both runs take
     * longer than 30 seconds.
     */
    @Test(timeout = 30000) public void floodOnDiscardedStreamDoesNotHang() throws Exception {
        assertEquals(0, run("CommandConvStdout", "sh", "-c", "seq 100000 >&2; echo out"));
        assertEquals(Arrays.asList("out"), Files.readAllLines(log().toPath()));
        assertEquals(0, run("CommandConvStderr", "sh", "-c", "seq 100000; echo err >&2"));
        assertEquals(Arrays.asList("err"), Files.readAllLines(log().toPath()));
    }

    @Test public void missingCommandFailsWithNoLog() throws Exception {
        for (String program : new String[] {"CommandConvStdout", "CommandConvStderr"}) {
            // A command that cannot start gives exit status 1 and creates no log.
            assertEquals(1, run(program, "no-such-command-xyz"));
            assertFalse(log().exists());
            assertTrue(Files.readString(new File(dir.getRoot(), "err.txt").toPath())
                    .contains("java.io.IOException: Cannot run program"));
        }
    }
}
