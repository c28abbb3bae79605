package stats;

/**
 * Counters behind the prompt shown after a win (TicTacToeGame.onGameOver). GameSettings saves and
 * loads them with the other settings.
 */
public final class Stats {
    /**
     * Start of this session in ms; saved as the time the settings were written.
     */
    public static long sessionStart;
    /**
     * Wins since the last prompt.
     */
    public static int gamesSinceAd;
    /**
     * Prompts shown so far; a higher stage waits for more wins.
     */
    public static int adStage;
    /**
     * Set when the saved session began on the same day, so no further prompt is shown today.
     */
    public static boolean adsRemoved;
}
