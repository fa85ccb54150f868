package quaribex.logik;

import javax.swing.event.ChangeEvent;

/**
 * Ereignisbehälter, den ein {@link Turnier} an alle seine Beobachter schickt.
 * @param <E> Aufzählung, aus der das Ereignis stammt.
 */
public class CEQuariBex<E extends Enum<E>> extends ChangeEvent {
    private final E ereignis;

    public CEQuariBex(Object quelle, E ereignis) {
        super(quelle);
        this.ereignis = ereignis;
    }

    public E ereignis() {
        return ereignis;
    }

    /** Die Quelle als Objekt der gegebenen Klasse. */
    public <T> T quelle(Class<T> klasse) {
        return klasse.cast(getSource());
    }

    /** Ist das Ereignis ein {@link CEQuariBex} mit einem Ereignis der gegebenen Aufzählung? */
    public static boolean adressiert(ChangeEvent ce, Class<?> aufzaehlung) {
        return (ce instanceof CEQuariBex) && aufzaehlung.isInstance(((CEQuariBex<?>) ce).ereignis);
    }

    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> CEQuariBex<E> ereignisbehaelter(ChangeEvent ce) {
        return (CEQuariBex<E>) ce;
    }
}
