package quaribex.bedienung;

import java.awt.Toolkit;

/**
 * Akustische Signale; ALARM ist der Warnton des Systems.
 */
enum Signal {
    ALARM;

    void play() {
        Toolkit.getDefaultToolkit().beep();
    }
}
