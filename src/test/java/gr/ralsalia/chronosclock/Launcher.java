package gr.ralsalia.chronosclock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command (mvn test -Dtest=Launcher): starts the standby screen and the screen saver
 * under Robolectric, draws one frame of each and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        show("Standby screen", Hosts.startActivity().binding.clockView);
        show("Screen saver", Hosts.clockOf(Hosts.startDream()));
    }

    private static void show(String screen, FloatClockView clock) {
        Hosts.draw(clock, clock.getWidth() > 0 ? clock.getWidth() : 480, clock.getHeight() > 0 ? clock.getHeight() : 800);
        System.out.println(screen + ": " + clock.hourText + ":" + clock.minuteText
                + " | date " + (clock.showDate ? clock.dateText : "hidden")
                + " | battery " + (clock.batteryPercent >= 0 ? clock.batteryPercent + "%" : "unknown")
                + " | alarm " + (clock.alarmText != null ? clock.alarmText : "none")
                + " | face " + clock.getClockFace() + ", theme " + clock.getTheme() + ", font " + clock.getClockFont());
    }
}
