package quaribex.logik;

/**
 * Wer jedes neue Spiel eines {@link Turnier}s beginnt; der Text erscheint in der Auswahl.
 */
public enum Beginner {
    REIHUM("Reihum beginnen"),
    VERLIERER("Verlierer beginnt");

    private final String text;

    Beginner(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
