/*
 * Starts the host stand-in (see HostStandIn) under Robolectric: mvn test -Phost -Ddevice=sw1|sw2|headset|WxH
 * -Dsteps=FILE -Dout=DIR. Runs each step of the file in turn and prints an error of the extension
 * instead of hiding it.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HostMain {

    @Test
    public void run() throws Exception {
        HostStandIn host = new HostStandIn(System.getProperty("device", "sw1"),
                new File(System.getProperty("out", "target/host")));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            if (line.isBlank()) {
                continue;
            }
            try {
                host.step(line);
            } catch (Exception e) {
                System.out.println("  error: " + e);
            }
        }
    }
}
