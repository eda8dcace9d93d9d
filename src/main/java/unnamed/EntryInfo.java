/*
 * Holds one entry's name, score and numeric user id.
 */
package unnamed;

final class EntryInfo {

    String name;
    int score;
    long userId;

    EntryInfo(HighScoreScreen screen) {
    }
}
