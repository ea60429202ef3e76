/*
 * Checks CoinWallet's amounts on a wallet seeded with setCoins: one test applies every reward and
 * price in turn, and the other probes each canUse check at and just below its price.
 */
package din.intellect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoinWalletTest {

    @Test
    public void rewardsAndPrices() {
        CoinWallet wallet = new CoinWallet();
        // Running total: 100 + 5 = 105, + 20 = 125, + 100 = 225, then - 20 = 205, - 30 = 175, - 60
        // = 115.
        wallet.setCoins(100);
        wallet.addLevelReward();
        assertEquals(105, wallet.getCoins());
        wallet.addVideoReward();
        assertEquals(125, wallet.getCoins());
        wallet.addDownloadReward();
        assertEquals(225, wallet.getCoins());
        wallet.payForLetter();
        assertEquals(205, wallet.getCoins());
        wallet.payForBeautyHelp();
        assertEquals(175, wallet.getCoins());
        wallet.payForWord();
        assertEquals(115, wallet.getCoins());
    }

    @Test
    public void helpIsUsableExactlyWhenTheBalanceCoversItsPrice() {
        CoinWallet wallet = new CoinWallet();
        // 20 meets the letter price but not the beauty price of 30; 19 falls one short of the
        // letter price.
        wallet.setCoins(20);
        assertTrue(wallet.canUseLetterHelp());
        assertFalse(wallet.canUseBeautyHelp());
        wallet.setCoins(19);
        assertFalse(wallet.canUseLetterHelp());
        // 30 and 60 are exactly the beauty and word prices, so each passes its own check.
        wallet.setCoins(30);
        assertTrue(wallet.canUseBeautyHelp());
        assertFalse(wallet.canUseWordHelp());
        wallet.setCoins(60);
        assertTrue(wallet.canUseWordHelp());
    }
}
