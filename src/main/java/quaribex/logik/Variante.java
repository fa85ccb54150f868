package quaribex.logik;

/**
 * Spielregeln; der Text erscheint in der Auswahl.
 */
public enum Variante {
    NORMAL("Normale Regeln"),
    ERWEITERT("Erweiterte Regeln");

    private final String text;

    Variante(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
