/*
 * Holds one int balance that fixed rewards raise and fixed help prices lower; each canUse check
 * compares the balance with the matching price.
 */
package din.intellect;

/**
 * The player's coin balance, with what each reward gives and each help costs.
 */
public class CoinWallet {

    private static final int LEVEL_REWARD = 5;
    private static final int VIDEO_REWARD = 20;
    private static final int DOWNLOAD_REWARD = 100;
    private static final int LETTER_PRICE = 20;
    private static final int BEAUTY_HELP_PRICE = 30;
    private static final int WORD_PRICE = 60;

    /**
     * Starts at 0 until setCoins loads a value; the payFor methods subtract without checking, so
     * the balance drops below zero unless the matching canUse call passed first.
     */
    private int coins;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void addLevelReward() {
        coins += LEVEL_REWARD;
    }

    public void addVideoReward() {
        coins += VIDEO_REWARD;
    }

    public void addDownloadReward() {
        coins += DOWNLOAD_REWARD;
    }

    public void payForLetter() {
        coins -= LETTER_PRICE;
    }

    public void payForBeautyHelp() {
        coins -= BEAUTY_HELP_PRICE;
    }

    public void payForWord() {
        coins -= WORD_PRICE;
    }

    /**
     * Because the check is >=, an exact balance buys the help: 20 coins pass here, and
     * payForLetter then leaves 0.
     */
    public boolean canUseLetterHelp() {
        return coins >= LETTER_PRICE;
    }

    public boolean canUseBeautyHelp() {
        return coins >= BEAUTY_HELP_PRICE;
    }

    public boolean canUseWordHelp() {
        return coins >= WORD_PRICE;
    }
}
