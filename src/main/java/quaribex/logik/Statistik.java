/*
 * Collects, per player name, the final total of each finished game. As a listener on a Turnier it
 * acts only on RESULTAT events and appends every player's endsumme to that name's list, and it
 * stays serializable so the totals can be written out.
 */
package quaribex.logik;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Die Endsummen aller beendeten Spiele, nach Spielernamen.
 */
public class Statistik implements Serializable, ChangeListener {
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by the player's toString, so players with the same name share one list.
     */
    private final HashMap<String, ArrayList<Integer>> endsummen = new HashMap<>();

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            if (cej.ereignis() == CEAblauf.RESULTAT) {
                for (Spieler s : cej.quelle(Turnier.class).spieler()) {
                    String name = s.toString();
                    // The first result for a name creates its list.
                    if (!endsummen.containsKey(name)) endsummen.put(name, new ArrayList<Integer>());
                    endsummen.get(name).add(s.endsumme());
                }
            }
        }
    }
}
