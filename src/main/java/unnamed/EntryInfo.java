package unnamed;

final class EntryInfo {

    String name;
    int score;
    long timestamp;

    EntryInfo(HighScoreScreen screen) {
    }
}
