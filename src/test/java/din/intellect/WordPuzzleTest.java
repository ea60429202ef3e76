/*
 * Exercises WordPuzzle directly on the JVM, with no Android views: key letters, filling and
 * freeing slots, the filled and solved checks, and hints.
 */
package din.intellect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordPuzzleTest {

    @Test
    public void keysHoldTheWordAndRandomCyrillicLetters() {
        // Six word letters plus eight random fillers make 14. Deleting one copy of each word
        // letter leaves eight letters, and each is checked against the 'А'..'Я' range.
        char[] keys = new WordPuzzle("КОЛЕСО").getKeyLetters("КОЛЕСО");
        assertEquals(14, keys.length);
        StringBuilder rest = new StringBuilder(new String(keys));
        for (char c : "КОЛЕСО".toCharArray()) {
            rest.deleteCharAt(rest.indexOf(String.valueOf(c)));
        }
        for (char c : rest.toString().toCharArray()) {
            assertTrue(c >= 'А' && c <= 'Я');
        }
    }

    @Test
    public void lettersFillTheFirstEmptySlot() {
        WordPuzzle puzzle = new WordPuzzle("КОТ");
        assertArrayEquals("   ".toCharArray(), puzzle.getSlotLetters());
        // Each letter lands in the first empty slot: first 0, then 1. After slot 0 is freed, the
        // next letter goes back to 0 rather than to 2.
        assertEquals(0, puzzle.putLetter('Т'));
        assertEquals(1, puzzle.putLetter('О'));
        puzzle.removeLetter(0);
        assertEquals(0, puzzle.putLetter('К'));
        assertFalse(puzzle.isFilled());
        assertEquals(2, puzzle.putLetter('Т'));
        assertTrue(puzzle.isFilled());
        // The puzzle is both filled and solved here, since the slots now read the word in order.
        assertTrue(puzzle.isSolved());
    }

    @Test
    public void filledWrongWordIsNotSolved() {
        WordPuzzle puzzle = new WordPuzzle("КОТ");
        // The same letters in another order fill every slot but do not match the word.
        for (char c : "ТОК".toCharArray()) {
            puzzle.putLetter(c);
        }
        assertTrue(puzzle.isFilled());
        assertFalse(puzzle.isSolved());
    }

    @Test
    public void hintPutsTheWordsLetterIntoTheFirstWrongSlot() {
        WordPuzzle puzzle = new WordPuzzle("ЛАМПА");
        // The slots now hold 'Л', 'П' and three spaces. The first slot that differs from the word
        // is 1, so the hint overwrites 'П' there, then fills 2, 3 and 4 in turn.
        puzzle.putLetter('Л');
        puzzle.putLetter('П');
        assertEquals(1, puzzle.getHintIndex());
        assertArrayEquals("ЛА   ".toCharArray(), puzzle.getSlotLetters());
        assertEquals(2, puzzle.getHintIndex());
        assertEquals(3, puzzle.getHintIndex());
        assertEquals(4, puzzle.getHintIndex());
        assertTrue(puzzle.isSolved());
        assertEquals("ЛАМПА", new String(puzzle.getSlotLetters()));
    }
}
