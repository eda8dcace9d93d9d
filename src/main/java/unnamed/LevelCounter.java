/*
 * Holds the current level number, a mode flag and a score for the level flow. increment keeps the
 * level below 31, while setLevel stores any value.
 */
package unnamed;

public final class LevelCounter {

    private int level;
    private boolean levelMode = false;
    private int score;

    /**
     * Asks the level selection for the next level; this counter's own level is not changed here.
     */
    public final void advance() {
        Game.getInstance().levelSelect.select(level + 1);
    }

    public final boolean canAdvance() {
        // True while the level is 29 or lower, so that a next level of at most 30 exists.
        if ((level + 1 < 31))
            return true;

        return false;

    }

    public final void increment() {
        if ((level + 1 < 31))
            level++;
    }

    public final boolean isLevelMode() {
        return levelMode;
    }

    public final void setLevelMode(boolean levelMode) {
        this.levelMode = levelMode;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getScore() {
        return score;
    }
}
